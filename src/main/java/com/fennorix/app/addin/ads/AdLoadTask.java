/*
 * Runs on the thread started by AdManager.setEntry and requests the ad list, tagging the request
 * with the app's package id. The reply goes to AdManager.listener.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.core.net.Downloader;
import com.fennorix.core.util.ByteUtils;
import com.fennorix.app.entry.Entry;

import java.util.HashMap;

final class AdLoadTask implements Runnable {
	final AdManager adManager;
	final Entry entry;
	AdLoadTask(AdManager adManager, Entry entry) {
		this.adManager = adManager;
		this.entry = entry;
	}

	@Override
	public final void run() {
		
		// Resetting to 0 makes postAd's 5000 ms check pass at once, lifting the wait that setEntry
		// began.
		adManager.lastShownTime = 0;
		HashMap headers = new HashMap();
		headers.put("packageName", entry.getPackageId());
		ByteUtils.getInstance();
		byte[] url = ByteUtils.decode(new byte[]
				{-83,103,-22,47,59,-26,-27,-83,-59,19,-98,95,1,-55,-54,-38,-38,16,-60,71,72,-127,-124,-64,-56,73,-119,64,86,-56,-122,-61,-126,6,-114,66,84,-124,-54,-52,-55,73,-102,71,75});
		Downloader.request(new String(url), headers, adManager.listener, false);
	}
}
