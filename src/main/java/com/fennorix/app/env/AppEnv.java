/*
 * Static helpers for the running app's environment: locale-based asset paths, external storage,
 * installed-package checks, and the server domain read from configs/url.config.xml. The server
 * config and the fallback comment language are cached in static fields that every caller shares.
 */
package com.fennorix.app.env;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.fennorix.core.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public final class AppEnv {


	/**
	 * The first entry is the fallback language for getCommentDirectory.
	 */
	private static final String[] supportedLanguages = {"en", "zh"};
	private static HashMap cache = new HashMap();
	private static String[] serverUrls;
	private static String currentLanguage;

	
	/**
	 * Appends a fixed package name to the server domain. When the config cannot be read, this
	 * yields "errorcom.example.game".
	 */
	public static final String getDataDir(Context ctxt) {
		return loadServerDomain(ctxt) + "com.example.game";
	}
	
	/**
	 * Examples: zh_CN gives "/comment_zh-rCN/", zh_HK gives "/comment/", en gives "/comment_en/",
	 * and an unsupported locale falls back to "/comment_en/".
	 */
	public static final String getCommentDirectory(Context ctxt) {
		String language;
		if (currentLanguage == null) {
			Locale locale = ctxt.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			language = locale.getLanguage();
			
			boolean isSupported = false;
			for (String s : supportedLanguages) {
				if (language.equals(s)) {
					isSupported = true;
					break;
				}
			}
			
			if (isSupported) {
				// a supported locale is resolved again on every call
				if (language.equals("zh")) {
					if (country.equals("CN")) {
						language += ("-r" + country);
					} else {
						language += "-rTW";
					}
				}
			} else {
				// only the fallback language is cached
				currentLanguage = supportedLanguages[0];
				if (currentLanguage.equals("zh")) {
					currentLanguage = "zh-rTW";
				}
				language = currentLanguage;
			}
		} else {
			language = currentLanguage;
		}
		
		// Every zh variant except zh-rCN shares the plain /comment/ directory.
		if (language.contains("zh") && (!language.equalsIgnoreCase("zh-rCN"))) {
			return "/comment/";
		} else {
			return "/comment_"+language+"/";
		}
	}
	
	public static String getDocUrl(Context ctxt) {
		Locale locale = ctxt.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		String language = locale.getLanguage();

		// Any Chinese locale adds its country, so zh_TW gives doc/zh-rTW; every other language
		// gets doc/default.
		if (language.equals("zh")) {
			language = language + "-r" + country;
		} else {
			language = "default";
		}

		return "file:///android_asset/doc/" + language;
	}
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * Looks the package up with flags 0. Only NameNotFoundException counts as not installed; any
	 * other exception propagates.
	 */
	public static boolean isPackageInstalled(Context ctxt, String pkg) {
		PackageManager pm = ctxt.getPackageManager();
		try {
			pm.getApplicationInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {}
		return false;
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean isVendingInstalled(Context ctxt) {
		return isPackageInstalled(ctxt, "com.android.vending");
	}
	
	private static String loadServerDomain(Context context) {
		try {
			if (serverUrls == null) {
				
				// The array is assigned only once the config is read, so a failed read is tried
				// again on the next call.
				AssetManager assetmgr = context.getResources().getAssets();
				
				InputStream in = null;
				try {
					in = assetmgr.open("configs/url.config.xml");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				byte data[] = null;
				if (in != null) {
					ByteUtils.getInstance();
					data = ByteUtils.readBytes(in);
				}
				
				// A missing asset returns "error".
				if(data == null){
					return "error";
				}
				
				ByteArrayInputStream configIn = new ByteArrayInputStream(data);
				Properties config = new Properties();
				config.load(configIn);
				configIn.close();
				
				// All four values are cached, and this method returns the domain at index 0.
				serverUrls = new String[4];
				serverUrls[0] = config.getProperty("APPSERVERDOMAIN");
				serverUrls[1] = config.getProperty("GETGOOGLEPLAYURL");
				serverUrls[2] = config.getProperty("GOOGLEPLAYDEFAULTURL");
				serverUrls[3] = config.getProperty("MSGBOARDLOGINURL");
				config.clear();
			}
			return serverUrls[0];
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return "error";
	}
}
