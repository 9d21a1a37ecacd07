/*
 * Tapping the ad picture in the quit dialog does the same as the Download button: it opens
 * adTargetUrls at selectedIndex in the store app, with a referrer naming this package.
 */
package com.fennorix.app.addin.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdViewClickListener implements View.OnClickListener {
	final AdManager adManager;
	AdViewClickListener(AdManager adManager) {
		this.adManager = adManager;
	}
	
	@Override
	public final void onClick(View v) {
		// selectedIndex was set by the quit dialog before this view was created.
		String target = adManager.adTargetUrls[adManager.selectedIndex];
		target += ("&referrer=utm_source%3D" + adManager.entry.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
		                    Uri.parse(target));
		marketIntent.setClassName("com.android.vending",
		                "com.android.vending.AssetBrowserActivity");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adManager.entry.startActivity(marketIntent);
	}
}
