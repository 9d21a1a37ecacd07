/*
 * Stand-in for the ad service's interstitial (stubs/): there is no ad network here, so every
 * load reports failure (no fill) to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	/** The service's error code for a request that got no ad. */
	static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Failure is reported at once, inside this call, without any request. The real class reports
	 * its result later, asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
