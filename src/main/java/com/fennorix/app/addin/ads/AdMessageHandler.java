/*
 * Runs on AdManager's handler thread and builds ad UI from two message kinds: 0 loads the
 * interstitial configured for a command name, and 1 shows the quit dialog. The quit dialog offers
 * the next eligible ad from pickNextAdIndex, as a picture when its image was prefetched and as
 * text otherwise. Its buttons use AdManager's ok, later and store listeners.
 */
package com.fennorix.app.addin.ads;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.fennorix.core.net.Downloader;
import com.fennorix.app.entry.Strings;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

final class AdMessageHandler implements Handler.Callback {
	final AdManager adManager;
	AdMessageHandler(AdManager adManager) {
		this.adManager = adManager;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		
		switch(msg.what) {
		case 0:
		{
			String cmd = msg.obj.toString();
			// The gamePlus command gets an ad only when the server reports a newer version. A
			// command with no unit id in the config is ignored.
			if ((cmd != null) && (adManager.hasNewVersion || !cmd.equals("gamePlus"))) {
				String adUnitId = adManager.adConfig.getProperty(cmd);
				if (adUnitId != null) {
					InterstitialAd interstitial = (InterstitialAd) adManager.interstitials.get(cmd);
					if (interstitial == null) {
						interstitial = new InterstitialAd(adManager.entry);
						adManager.interstitials.put(cmd, interstitial);
                        interstitial.setAdUnitId(adUnitId);
                        interstitial.setAdListener(new AdInterstitialListener(adManager, cmd));
					}
					// Each message issues a fresh load, and AdInterstitialListener shows the ad
					// once it has loaded.
					interstitial.loadAd(adManager.adRequest);
				}
			}
		}
		break;
		
		case 1:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(adManager.entry);
			builder.setCancelable(false);
			builder.setNegativeButton(Strings.cancel, adManager.laterListener);
			// selectedIndex is kept on AdManager so that the store and picture click listeners
			// open this same ad.
			adManager.selectedIndex = adManager.pickNextAdIndex();
			if(adManager.selectedIndex != -1) {
				builder.setPositiveButton(Strings.quit, adManager.okListener);
				builder.setNeutralButton(Strings.download, adManager.storeListener);
				
				final String picFilename = Downloader.getFileName(adManager.adPicUrls[adManager.selectedIndex]);
				File file = new File(adManager.adDir, picFilename);
				if (!file.exists()) {
					builder.setTitle(Strings.quitTitle);
					builder.setMessage("AD:" + adManager.adNames[adManager.selectedIndex]);
					builder.show();
				} else {
					ImageView view = new ImageView(adManager.entry);
					
					try {
						adManager.adBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						view.setImageBitmap(adManager.adBitmap);
						view.setScaleType(ScaleType.FIT_XY);
						view.setOnClickListener(adManager.viewClickListener);
						AlertDialog dialog = builder.create();
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
						
						// Layout params are read after show(), once the view is attached. The
						// height is then set to 70% of the screen, so a 1280 px screen gives 896
						// px.
						ViewGroup.LayoutParams params = view.getLayoutParams();
						params.height = (int)(adManager.entry.getScreenHeight() * 0.7f);
						view.setLayoutParams(params);
						
						Window window = dialog.getWindow();
						window.setGravity(Gravity.CENTER);
						
					} catch (Exception ex) {
						ex.printStackTrace();
						builder.setTitle(Strings.quitTitle);
						builder.setMessage("AD:" + adManager.adNames[adManager.selectedIndex]);
						builder.show();
					}
				}
			}else{
				// With no eligible ad, the dialog is a plain confirm: ok exits and cancel
				// dismisses.
				builder.setPositiveButton(Strings.ok, adManager.okListener);
				builder.setTitle(Strings.quitTitle);
				builder.show();
			}
		}
		break;
		}
			
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
