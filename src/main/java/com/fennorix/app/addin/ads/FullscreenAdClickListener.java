package com.fennorix.app.addin.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tapping the fullscreen ad opens its URL in the Play Store app.
 */
final class FullscreenAdClickListener implements View.OnClickListener {
	final HsFullscreenAd activity;
	FullscreenAdClickListener(HsFullscreenAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getIntent().getStringExtra("adURL")));
		marketIntent.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(marketIntent);
	}
}
