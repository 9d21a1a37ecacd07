/*
 * Handles the reply to the ad list request that AdLoadTask starts. On success it picks a cache
 * directory, splits the JSON fields into AdManager's parallel arrays, records whether a newer
 * version exists, publishes adJson, and then prefetches the images.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.core.net.DownloadListener;
import com.fennorix.app.env.AppEnv;

import org.json.JSONObject;

final class AdDownloadListener implements DownloadListener {
	final AdManager adManager;
	AdDownloadListener(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void onResult(int status, String message) {
		// Status 1 is the only case handled. Any other status, or a null body, leaves AdManager's
		// ad state unset, so showAd and pickNextAdIndex keep returning early.
		if(status == 1){
			if (message != null) {
				if(AppEnv.isExternalStorageMounted()) {
					adManager.adDir = AppEnv.getExternalStorageDir() + "/hsgame/data/ads/";
				} else {
					adManager.adDir = adManager.entry.getDataPath() + "/ads/";
				}
				try {
					// adJson is set last, once every field has been read, as the quit dialog reads
					// the arrays whenever adJson is set.
					JSONObject adJson = new JSONObject(message);
					adManager.adNames = AdManager.splitField(adJson, "adName");
					adManager.adPicUrls = AdManager.splitField(adJson, "adLargePicUrl");
					adManager.adTargetUrls = AdManager.splitField(adJson, "targetUrl");
					adManager.adPackages = AdManager.splitField(adJson, "adPackageName");
					
					int latestVersion = adJson.getInt("lastestVersion");
					adManager.hasNewVersion = latestVersion > adManager.entry.getVersionCode();
					adManager.adJson = adJson;
					adManager.downloadAds(adManager.adJson);
				} catch (Exception ex) {
					ex.printStackTrace();					
				}
			}
		}
	}
}
