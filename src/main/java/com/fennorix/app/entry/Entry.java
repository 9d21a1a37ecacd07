package com.fennorix.app.entry;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennorix.app.addin.view.ViewAddin;
import com.fennorix.platform.res.AssetLoader;

import java.util.ArrayList;

/**
 * Host activity of the add-ins: gives them the app's data path, version and screen, and forwards
 * the game's command strings to its view add-ins.
 */
public class Entry extends Activity {

	protected final ArrayList<ViewAddin> addins = new ArrayList<ViewAddin>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AssetLoader.setContext(this);
	}

	/**
	 * Forwards a command string, for example "gameExit", to every view add-in.
	 */
	public void sendCommand(String cmd) {
		for (ViewAddin addin : addins) {
			addin.onCommand(cmd);
		}
	}

	public String getDataPath() {
		return getFilesDir().getAbsolutePath();
	}

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String getPackageId() {
		return getPackageName();
	}

	public void exitGame() {
		finish();
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
