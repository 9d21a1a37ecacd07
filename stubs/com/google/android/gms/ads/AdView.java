/*
 * Stand-in for the ad service's banner view (stubs/): there is no ad network here, so a load
 * fills nothing and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * This does nothing, so no listener is ever told of a load. The real view sends a request.
	 */
	public void loadAd(AdRequest request) {
	}
}
