package com.fennorix.platform.res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's assets; the host hands it the Context at start.
 */
public final class AssetLoader {

	private static Context context;

	public static void setContext(Context ctxt) {
		// Kept as the application context, so this static field holds no Activity.
		context = ctxt.getApplicationContext();
	}

	public static InputStream openAsset(String dir, String name) throws IOException {
		// setContext has to run first. dir and name are simply joined, so dir needs its trailing
		// slash.
		return context.getAssets().open(dir + name);
	}
}
