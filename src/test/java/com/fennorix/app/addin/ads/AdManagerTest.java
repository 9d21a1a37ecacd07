/*
 * Tests the ad add-in inside a Robolectric GameActivity, using a local HttpServer that serves a
 * small PNG at /pics/ad.png and echoes the packageName request header at /list. Ad lists are
 * handed straight to the manager's listener instead of being fetched. The tests then drive the
 * quit dialog by pressing back and the interstitial by sendCommand, and check the intents the
 * activity starts.
 */
package com.fennorix.app.addin.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennorix.app.entry.Strings;
import com.fennorix.core.net.Downloader;
import com.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {
	private HttpServer server;
	private String base;
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void setUp() throws Exception {
		// A blank 4 by 2 bitmap encoded as PNG, so the served picture decodes as a real image.
		Bitmap picture = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system choose a free port, and base is built from the port that is
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pics/ad.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/list", exchange -> {
			// The reply body is the packageName header itself, so a test can see that Downloader
			// sent it.
			byte[] reply = exchange.getRequestHeaders().getFirst("packageName").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// AdLoadTask clears the start-up throttle once it runs
		for (int i = 0; i < 500 && activity.adManager.lastShownTime != 0; i++) {
			// Polls at most 500 times at 10 ms, about 5 seconds; if lastShownTime never reaches 0,
			// setup goes on anyway.
			Thread.sleep(10);
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Hands AdManager's listener an ad list, each argument one pipe-separated field. */
	private void deliver(String names, String pics, String targets, String packages, int version) throws Exception {
		// The keys are the ones the listener parses, each holding one pipe-separated entry per ad;
		// code 1 is the result that the fetch test treats as success.
		JSONObject list = new JSONObject();
		list.put("adName", names);
		list.put("adLargePicUrl", pics);
		list.put("targetUrl", targets);
		list.put("adPackageName", packages);
		list.put("lastestVersion", version);
		activity.adManager.listener.onResult(1, list.toString());
	}

	private AlertDialog pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idling the main looper lets posted work, such as showing the dialog, run before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheBannerAndDestroyUnloads() {
		AdManager adManager = activity.adManager;
		assertSame(activity.getWindow().getDecorView().getRootView(), adManager.getView().getRootView());
		controller.destroy();
		assertNull(adManager.getView());
	}

	@Test
	public void backWithoutAdListAsksToQuit() {
		AlertDialog dialog = pressBack();
		assertEquals(Strings.quitTitle, shadowOf(dialog).getTitle());
		assertEquals(Strings.ok, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Cancel closes only the dialog; a second back press followed by OK finishes the activity.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		click(pressBack(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitDialogOffersTheNextAdWithItsPicture() throws Exception {
		// The first ad has the target "false", and the address expected to open is the second
		// ad's.
		deliver("skipped|Shown", base + "/pics/ad.png|" + base + "/pics/ad.png",
				"false|market://details?id=shown", "com.skipped|com.shown", 1);
		AlertDialog dialog = pressBack();
		assertEquals(Strings.quit, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(Strings.download, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals(Strings.cancel, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The referrer is utm_source=com.game, URL-encoded, with %3D standing for '='.
		String opened = "market://details?id=shown&referrer=utm_source%3Dcom.game";

		((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0).performClick();
		// Tapping the picture and pressing the neutral download button both start an activity for
		// the same address.
		assertEquals(opened, shadowOf(activity).getNextStartedActivity().getDataString());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(opened, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void quitDialogSkipsInstalledAdsAndNamesAdsWithoutPicture() throws Exception {
		shadowOf(activity.getPackageManager()).installPackage(
				new android.content.pm.PackageInfo() {{ packageName = "com.installed"; }});
		deliver("Installed|Named", base + "/pics/ad.png|" + base + "/pics/missing.png",
				"market://details?id=installed|market://details?id=named", "com.installed|com.named", 1);
		AlertDialog dialog = pressBack();
		// The installed package's ad is passed over, and the other ad's picture path gets a 404
		// from the server, so the dialog shows only the text "AD:" plus its name and stores no
		// picture file.
		assertEquals("AD:Named", shadowOf(dialog).getMessage().toString());
		assertFalse(new File(activity.getDataPath() + "/ads/ad.png").exists());
	}

	@Test
	public void adListFetchFailsWithTheHiddenAddress() throws Exception {
		final int[] status = { -1 };
		activity.adManager.listener = (code, message) -> status[0] = code;
		// Runs the real load task synchronously: it reports no code 1 and leaves adJson null.
		// Downloader itself, however, gets 1 and the echoed package from the local /list, and a
		// different code for an unknown path.
		new AdLoadTask(activity.adManager, activity).run();
		assertNotEquals(1, status[0]);
		assertNull(activity.adManager.adJson);

		HashMap headers = new HashMap();
		headers.put("packageName", activity.getPackageId());
		final String[] body = new String[1];
		Downloader.request(base + "/list", headers, (code, message) -> body[0] = code + ":" + message, false);
		assertEquals("1:com.game", body[0]);
		Downloader.request(base + "/none", headers, (code, message) -> body[0] = code + ":" + message, false);
		assertFalse(body[0].startsWith("1:"));
	}

	@Test
	public void interstitialCommandFallsBackToTheHouseAd() throws Exception {
		deliver("House", base + "/pics/ad.png", "market://details?id=house", "com.house", 1);
		// gameOver opens HsFullscreenAd and passes the local path of the stored picture in the
		// adPic extra.
		activity.sendCommand("gameOver");
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(HsFullscreenAd.class.getName(), shown.getComponent().getClassName());
		assertEquals(activity.getDataPath() + "/ads/ad.png", shown.getStringExtra("adPic"));

		// The ad activity is built from that intent: clicking the picture opens the target, and
		// the close button finishes it.
		HsFullscreenAd ad = Robolectric.buildActivity(HsFullscreenAd.class, shown).setup().get();
		ad.findViewById(GameActivity.fullscreenAdView).performClick();
		assertEquals("market://details?id=house", shadowOf(ad).getNextStartedActivity().getDataString());
		ad.findViewById(GameActivity.fullscreenAdClose).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void interstitialCommandsAreFilteredByKeyVersionAndThrottle() throws Exception {
		deliver("House", base + "/pics/ad.png", "market://details?id=house", "com.house", 1);
		// An unknown key starts nothing, and neither does gamePlus while the delivered list has
		// version 1.
		activity.sendCommand("notAnAdKey");
		activity.sendCommand("gamePlus");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		deliver("House", base + "/pics/ad.png", "market://details?id=house", "com.house", 2);
		// With version 2, gamePlus is still held back while the last showing counts as now.
		activity.adManager.lastShownTime = System.currentTimeMillis();
		activity.sendCommand("gamePlus");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Moving the last showing 5001 ms into the past lets the next gamePlus start an activity.
		activity.adManager.lastShownTime -= 5001;
		activity.sendCommand("gamePlus");
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}
}
