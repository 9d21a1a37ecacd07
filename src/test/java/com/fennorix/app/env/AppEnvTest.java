/*
 * Tests AppEnv against a Robolectric GameActivity started under given resource qualifiers. It
 * checks the data and document addresses, whether packages count as installed, the external
 * storage state and directory, and the comment directory chosen by language.
 */
package com.fennorix.app.env;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppEnvTest {
	private GameActivity start(String qualifiers) {
		// Qualifiers must be set before the activity is built so that its configuration carries
		// the locale.
		RuntimeEnvironment.setQualifiers(qualifiers);
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void publicCallsAnswerFromConfigLocaleAndDevice() {
		GameActivity activity = start("en-rUS");
		assertEquals("http://localhost:8080/com.example.game", AppEnv.getDataDir(activity));
		assertEquals("file:///android_asset/doc/default", AppEnv.getDocUrl(activity));

		// The store package is absent until it is installed through the shadow package manager;
		// the app's own package, com.game, counts as installed.
		assertFalse(AppEnv.isVendingInstalled(activity));
		PackageInfo vending = new PackageInfo();
		vending.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(vending);
		assertTrue(AppEnv.isVendingInstalled(activity));
		assertTrue(AppEnv.isPackageInstalled(activity, "com.game"));

		// The mounted check follows the storage state set on the shadow environment.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AppEnv.isExternalStorageMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AppEnv.isExternalStorageMounted());
		assertEquals(Environment.getExternalStorageDirectory().toString(), AppEnv.getExternalStorageDir());
	}

	@Test
	public void commentDirectoryFollowsTheLanguage() {
		assertEquals("/comment_en/", AppEnv.getCommentDirectory(start("en-rUS")));
		GameActivity chinese = start("zh-rCN");
		assertEquals("/comment_zh-rCN/", AppEnv.getCommentDirectory(chinese));
		// The document address also takes the full zh-rCN language and region.
		assertEquals("file:///android_asset/doc/zh-rCN", AppEnv.getDocUrl(chinese));
		// zh-rTW gets the plain /comment/ directory with no suffix.
		assertEquals("/comment/", AppEnv.getCommentDirectory(start("zh-rTW")));
		// an unsupported language takes the fallback, which is then kept
		assertEquals("/comment_en/", AppEnv.getCommentDirectory(start("fr-rFR")));
		// zh-rCN, which answered /comment_zh-rCN/ before, now answers /comment_en/ because the
		// fallback is kept once it is taken.
		assertEquals("/comment_en/", AppEnv.getCommentDirectory(start("zh-rCN")));
	}
}
