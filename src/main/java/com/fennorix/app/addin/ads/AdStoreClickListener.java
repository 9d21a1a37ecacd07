/*
 * Download button of the quit dialog. It opens the selected ad's target URL in the store app named
 * in the intent and appends a referrer carrying this app's package name.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AdStoreClickListener implements DialogInterface.OnClickListener {
	final AdManager adManager;
	AdStoreClickListener(AdManager adManager) {
		this.adManager = adManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String target = adManager.adTargetUrls[adManager.selectedIndex];
		// The referrer is joined with "&", so the target URL is expected to carry a query string
		// already.
		target += ("&referrer=utm_source%3D" + adManager.entry.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
		                    Uri.parse(target));
		marketIntent.setClassName("com.android.vending",
		                "com.android.vending.AssetBrowserActivity");
		marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adManager.entry.startActivity(marketIntent);
	}
}
