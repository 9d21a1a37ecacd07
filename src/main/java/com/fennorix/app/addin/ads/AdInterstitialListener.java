/*
 * Reacts to one interstitial's load result: a loaded ad is shown at once and stamps lastShownTime,
 * while a failed load falls back to AdManager's own full-screen ad.
 */
package com.fennorix.app.addin.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class AdInterstitialListener extends AdListener {
	final AdManager adManager;
	final String adName;

	AdInterstitialListener(AdManager adManager, String adName) {
		super();
		this.adManager = adManager;
		this.adName = adName;
	}

	@Override
	public final void onAdClosed(){}

	@Override
	public final void onAdFailedToLoad(int code) {
		adManager.showAd(adManager.adJson);
	}

	@Override
	public final void onAdLoaded() { 	
		// Stamping here restarts the 5000 ms gap that postAd checks before it queues another
		// request.
		adManager.lastShownTime = System.currentTimeMillis();

		InterstitialAd interstitial = (InterstitialAd)adManager.interstitials.get(adName);
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
	}
}
