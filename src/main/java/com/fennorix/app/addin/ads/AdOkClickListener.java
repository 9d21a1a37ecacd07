/*
 * Quit button of the exit dialog: it dismisses the dialog, frees the ad bitmap decoded for it,
 * then asks the entry to exit the game.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;

final class AdOkClickListener implements DialogInterface.OnClickListener {
	final AdManager adManager;
	AdOkClickListener(AdManager adManager) {
		this.adManager = adManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (adManager.adBitmap != null) {
			adManager.adBitmap.recycle();
			adManager.adBitmap = null;
		}
		adManager.entry.exitGame();
	}
}
