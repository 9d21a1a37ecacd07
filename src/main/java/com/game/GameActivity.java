package com.game;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fennorix.app.addin.ads.AdManager;
import com.fennorix.app.entry.Entry;

/**
 * The program's start: hosts the ad add-in, with its banner over the game screen.
 */
public class GameActivity extends Entry {
	public static int fullscreenAdLayout = R.layout.fullscreen_ad;
	public static int fullscreenAdView = R.id.fullscreen_ad_view;
	public static int fullscreenAdClose = R.id.fullscreen_ad_close;

	public AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout screen = new FrameLayout(this);

		adManager = new AdManager();
		adManager.setEntry(this);
		adManager.load();
		addins.add(adManager);
		screen.addView(adManager.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(screen);
	}

	@Override
	public void onBackPressed() {
		sendCommand("gameExit");
	}

	@Override
	protected void onDestroy() {
		addins.remove(adManager);
		adManager.unload();
		super.onDestroy();
	}
}
