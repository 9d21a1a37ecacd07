/*
 * Builds the game screen as a FrameLayout holding the game's view, with the ad add-in's banner
 * laid over its bottom centre, and then starts the game. On destroy it stops the game and unloads
 * the add-in.
 */
package com.game;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fennorix.app.addin.ads.AdManager;
import com.fennorix.app.entry.Entry;
import com.fennorix.engine.app.Game;

import java.io.IOException;

/**
 * The program's start: runs the game, and hosts the ad add-in with its banner over the game screen.
 */
public class GameActivity extends Entry {
	/**
	 * The full-screen ad layout and its view ids, kept in static fields so other classes, such as
	 * the tests, can reach them.
	 */
	public static int fullscreenAdLayout = R.layout.fullscreen_ad;
	public static int fullscreenAdView = R.id.fullscreen_ad_view;
	public static int fullscreenAdClose = R.id.fullscreen_ad_close;

	public AdManager adManager;
	public Game game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout screen = new FrameLayout(this);
		game = new Game(this);
		try {
			// The game data must load before the view is added; without it the activity cannot
			// run, so the error leaves onCreate as an unchecked exception.
			game.loadAsset();
		} catch (IOException ex) {
			throw new IllegalStateException("game data unreadable", ex);
		}
		screen.addView(game.getView());

		adManager = new AdManager();
		adManager.setEntry(this);
		adManager.load();
		// Registered in addins so that commands sent through the entry can reach the ad manager.
		addins.add(adManager);
		screen.addView(adManager.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(screen);
		game.start();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity here; it only sends the gameExit command.
		sendCommand("gameExit");
	}

	@Override
	protected void onDestroy() {
		game.stop();
		addins.remove(adManager);
		adManager.unload();
		super.onDestroy();
	}
}
