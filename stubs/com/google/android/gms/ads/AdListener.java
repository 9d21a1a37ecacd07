/*
 * Stand-in for the ad service's listener (stubs/): there is no ad network here.
 * a() is told when an ad closes, b() when one has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
