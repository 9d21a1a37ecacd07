/*
 * Runs the ad add-in. setEntry reads ad unit ids from an asset config, builds the banner and
 * starts AdLoadTask, whose reply fills the parallel arrays adNames, adPicUrls, adTargetUrls and
 * adPackages. Commands from the game pass through onCommand to a Handler on the constructing
 * thread: "gameExit" opens the quit dialog, and every other command becomes an interstitial
 * request. The four arrays share one index, and nextIndex is a cursor shared by showAd and
 * pickNextAdIndex, so consecutive calls rotate through the eligible ads.
 */
package com.fennorix.app.addin.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fennorix.core.net.DownloadListener;
import com.fennorix.core.net.Downloader;
import com.fennorix.app.addin.view.ViewAddin;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.env.AppEnv;
import com.fennorix.platform.res.AssetLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager extends ViewAddin {


	/**
	 * Interstitials keyed by command name; AdMessageHandler creates each one on first use and
	 * reuses it for later loads of the same command.
	 */
	HashMap interstitials;
	AdView bannerView;
	JSONObject adJson;
	String[] adPicUrls;
	String[] adNames;
	String[] adTargetUrls;
	String[] adPackages;
	boolean hasNewVersion;
	AdRequest adRequest;
	Properties adConfig;
	String adDir;
	Bitmap adBitmap;
	/**
	 * Array index of the ad offered in the quit dialog. The store and picture click listeners read
	 * it to open the same ad.
	 */
	int selectedIndex;
	/**
	 * Time in ms from which postAd measures its 5000 ms gap. It is set in setEntry, cleared to 0
	 * by AdLoadTask, and restamped when an interstitial loads.
	 */
	long lastShownTime = 0;
	/**
	 * Set once downloadAds has walked the list. Until then, showAd skips ads whose image is not
	 * yet on disk instead of fetching them.
	 */
	private boolean prefetchDone = false;
	
	/**
	 * Rotation cursor shared by showAd and pickNextAdIndex.
	 */
	private int nextIndex;
	
	
	DownloadListener listener = new AdDownloadListener(this);
	
	/**
	 * The Handler is bound to the thread that constructs AdManager, so the messages queued by
	 * onCommand and postAd build their dialogs and ads on that thread.
	 */
	private Handler handler = new Handler(new AdMessageHandler(this));
	
	DialogInterface.OnClickListener okListener = new AdOkClickListener(this);
	
	DialogInterface.OnClickListener laterListener = new AdLaterClickListener(this);

	DialogInterface.OnClickListener storeListener = new AdStoreClickListener(this);
	
	View.OnClickListener viewClickListener = new AdViewClickListener(this);
	
	
	@Override
	public final void load(){}

	
	@Override
	public final void setEntry(Entry entry){
		super.setEntry(entry);

		// A failed config read is printed and leaves adConfig empty, so getProperty then returns
		// null for every unit id.
		this.adConfig = new Properties();
		try{
			InputStream in = AssetLoader.openAsset("configs/", "ads.config.xml");
			adConfig.load(in);
			in.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		// Emulators receive test ads.
		requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		adRequest = requestBuilder.build();
		
		interstitials = new HashMap(6);

		bannerView = new AdView(entry);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdUnitId(adConfig.getProperty("banner_ad_unit_id"));
		bannerView.loadAd(adRequest);
		
		// This stamp makes postAd drop commands for the first 5000 ms, until AdLoadTask resets it
		// to 0.
		lastShownTime = System.currentTimeMillis();

		Thread thread = new Thread(new AdLoadTask(this, entry));
		thread.start();
	}
		
	@Override
	public final void onCommand(String cmd){
		if (cmd != null) {
			// "gameExit" (message 1) opens the quit dialog whatever the timing; any other command
			// is throttled by postAd.
			if(cmd.equals("gameExit")) {
				handler.sendEmptyMessage(1);
			} else {
				try {
					postAd(cmd);
				} catch (Exception ex) {
					postAd(cmd);
					ex.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void onEvent(Object ev){}

	@Override
	public final View getView(){
		return bannerView;
	}
	
	@Override
	public final void unload(){
		adJson = null;
		adPicUrls = null;
		adNames = null;
		adTargetUrls = null;
		adDir = null;
		adPackages = null;
		// Pending handler messages are dropped; a command after unload would dereference these
		// null fields.
		handler.removeCallbacksAndMessages(null);
		adConfig.clear();
		adConfig = null;
		adRequest = null;
		bannerView = null;
		interstitials.clear();
		interstitials = null;
		listener = null;
		okListener = null;
		laterListener = null;
		storeListener = null;
		viewClickListener = null;
	}


	/**
	 * Prefetches into adDir the image of each valid ad whose package is not installed, skipping
	 * files already present. An entry is invalid when its package, image URL or target URL is the
	 * literal "false". Any exception ends the walk early, but prefetchDone is still set.
	 */
	void downloadAds(JSONObject adsJson) {
		if (adsJson != null) {
			try {
				for (int i = 0; i < adPackages.length; i++) {
					final String pkg = adPackages[i];
					
					boolean valid = !((pkg.equals("false")
							|| adPicUrls[i].equals("false")
							|| adTargetUrls[i].equals("false")));
					
					if (valid && !AppEnv.isPackageInstalled(entry, pkg)) {
						final String picFilename = Downloader.getFileName(adPicUrls[i]);
						File file = new File(adDir, picFilename);
						if (!file.exists()) {
							File dir = file.getParentFile();
							if (!dir.exists()) {
								dir.mkdirs();
							}
							Downloader.download(file, adPicUrls[i]);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			this.prefetchDone = true;
		}
	}

	/**
	 * Splits on a literal pipe, so "a|b" gives {"a","b"}. String.split drops trailing empty
	 * entries, so "a||" gives {"a"}.
	 */
	static String[] splitField(JSONObject adJson, String field) throws JSONException {
		return adJson.getString(field).split("\\|");
	}
	
	/**
	 * Starts at nextIndex and does not wrap; when no ad qualifies from there, the cursor goes back
	 * to 0 for the next call.
	 */
	boolean showAd(JSONObject adJson) {
		if (adJson != null) {
			try {
				for (int i = this.nextIndex; i < adPackages.length; i++) {
					final String pkg = adPackages[i];

					boolean valid = !((pkg.equals("false")
							|| adPicUrls[i].equals("false")
							|| adTargetUrls[i].equals("false")));
					if (valid && !AppEnv.isPackageInstalled(entry, pkg)) {
						final String picFilename = Downloader.getFileName(adPicUrls[i]);
						File file = new File(adDir, picFilename);
						if (!file.exists()) {
							// Before prefetching finishes, a missing image is skipped rather than
							// fetched here, which leaves that ad for a later pass.
							if (prefetchDone){
								File dir = file.getParentFile();
								if (!dir.exists()) {
									dir.mkdirs();
								}
								Downloader.download(file, adPicUrls[i]);
								
							} else {
								continue;
							}
						}
						
						// Example with 3 ads: showing index 2 sets the cursor to 0, and showing
						// index 1 sets it to 2.
						if(i == adPackages.length - 1) {
							this.nextIndex = 0;
						} else {
							this.nextIndex = i + 1;
						}
						
						// The full-screen activity receives the target URL and the local image
						// path, and decodes the image itself.
						Intent intent = new Intent();
						intent.putExtra("adURL", adTargetUrls[i]);
						intent.putExtra("adPic", file.getAbsolutePath());
						intent.setClass(entry, HsFullscreenAd.class);
						entry.startActivity(intent);
						
						return true;	
					} 
				}
				this.nextIndex = 0;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
	
	private void postAd(String cmd) {
		// Commands within 5000 ms of lastShownTime are dropped, not queued: a command at 4000 ms
		// is lost. Message 0 asks the handler for an interstitial.
		if ((System.currentTimeMillis() - lastShownTime) > 5000) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = cmd;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns the next eligible index and advances the cursor, or -1 when none qualifies from
	 * nextIndex onward, which puts the cursor back to 0, or the list is unloaded.
	 */
	final int pickNextAdIndex(){
		if (adJson != null) {
			int i = nextIndex;
			for (; i < adPackages.length; i++) {
				final String pkg = adPackages[i];
				
				boolean valid = !((pkg.equals("false")
						|| adPicUrls[i].equals("false")
						|| adTargetUrls[i].equals("false")));
				
				if(valid && !AppEnv.isPackageInstalled(entry, pkg)) {
					
					if(i == adPackages.length - 1) {
						nextIndex = 0;
					} else {
						nextIndex = i + 1;
					}
					
					break;
				}
			}
			
			// i reaches the length only when the loop ends without a break. Example: with 3 ads,
			// cursor 1 and none eligible from there, i becomes 3, so -1 is returned and the cursor
			// resets to 0. Unlike showAd, this does not check whether the image file exists.
			if(i == adPackages.length) {
				nextIndex = 0;
				return -1;
			} else {
				return i;
			}
		} else {
			return -1;
		}
	}

}
