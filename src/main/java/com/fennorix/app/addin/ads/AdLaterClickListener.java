/*
 * Cancel button of the quit dialog: it dismisses the dialog and frees the ad bitmap decoded for
 * it, nulling the field so it is not recycled twice.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

final class AdLaterClickListener implements DialogInterface.OnClickListener {
	final AdManager adManager;
	AdLaterClickListener(AdManager adManager) {
		this.adManager = adManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (adManager.adBitmap != null) {
			adManager.adBitmap.recycle();
			adManager.adBitmap = null;
		}
	}
}
