package com.fennorix.app.addin.ads;

import android.view.View;

/**
 * The close button ends the fullscreen ad.
 */
final class FullscreenAdCloseListener implements View.OnClickListener {
	final HsFullscreenAd activity;
	FullscreenAdCloseListener(HsFullscreenAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
