/*
 * Robolectric tests that build a small game with TestGame, store one script as actor 1's callback,
 * step the game and check what each group of script commands changed. The checks cover actor stats
 * and flags, positions and the camera, items and counters, dialogs, and pixels drawn on screen.
 * withScript gives every test the same two actors, and end() closes each script. Some tests step a
 * second time to show that a change made by the script holds on the next frame.
 */
package com.fennorix.engine;

import static com.fennorix.engine.EngineTest.BLUE;
import static com.fennorix.engine.EngineTest.screen;
import static com.fennorix.engine.TestGame.actor;
import static com.fennorix.engine.TestGame.cmd;
import static com.fennorix.engine.TestGame.script;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.data.Counter;
import com.fennorix.engine.core.data.Item;
import com.fennorix.engine.core.world.World;
import com.fennorix.engine.game.map.GameMap;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test runs a script as actor 1's callback, which the scene starts at load and runs in the
 * next frame; the script ends by clearing flag 0x2000 (bit 13).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptCommandsTest {
	/**
	 * Used where a command names an actor; the stat test checks the changes made through it on
	 * actor 1.
	 */
	static final short SELF = -1;
	/**
	 * Opaque fill expected inside text and tip boxes; the screen test compares pixels against it.
	 */
	static final int BOX = 0xff202040;

	static byte[] end() throws IOException {
		// Command 10 sets or clears a flag by bit number: the stat test passes 6 with true and
		// then finds checkFlag(64) true, since 1 << 6 is 64; here 13 with false clears 0x2000.
		return cmd(10, SELF, (byte) 13, false);
	}

	/** Actor 1 at 40, 40 runs the commands; actor 2 stands at 100, 100. */
	static TestGame withScript(byte[]... commands) throws IOException {
		TestGame t = new TestGame();
		TestGame.ActorData a = t.addActor(1, 40, 40);
		// addActor sets this to -1; actor 1 uses 0 instead.
		a.base[17] = 0;
		a.base[18] |= 64;
		// The placement test expects actor 1 to end at 80, 90, the values of custom[0] and
		// custom[1].
		a.custom[0] = 80;
		a.custom[1] = 90;
		// The placement command adds 10 to custom index 2, so the test expects 5 + 10 = 15.
		a.custom[2] = 5;
		a.custom[3] = 150;
		t.addActor(2, 100, 100);
		t.callbacks.add(script(commands));
		return t;
	}

	@Test
	public void statCommandsChangeTheActor() throws Exception {
		Game game = withScript(
				cmd(5, SELF, (byte) 1, (byte) 1, 40, 0),
				cmd(5, SELF, (byte) 1, (byte) 0, 10, 0),
				cmd(5, SELF, (byte) 1, (byte) 4, 5, 0),
				cmd(5, SELF, (byte) 2, (byte) 2, 7, 7),
				cmd(5, SELF, (byte) 2, (byte) 3, 3, 3),
				cmd(5, SELF, (byte) 2, (byte) 5, 2, 2),
				cmd(9, (short) 2, (byte) 15, (byte) 0, (short) 3, (short) 0),
				cmd(10, SELF, (byte) 6, true),
				cmd(1, SELF, (byte) 0, (short) 5),
				cmd(1, SELF, (byte) 0, (short) 6),
				cmd(1, SELF, (byte) 1, (short) 5),
				cmd(15, true, 2),
				cmd(12, (short) 4, (byte) 3),
				end()).start();
		// The whole script runs in this one frame.
		game.step();
		Actor a = actor(game, 1);
		assertEquals(45, a.getProperty(0));
		assertEquals(8, a.getProperty(2));
		assertEquals(7, actor(game, 2).getSpeed());
		assertTrue(a.checkFlag(64));
		assertEquals(1, a.linkedIds.size());
		assertTrue(a.linkedIds.contains((short) 6));
		assertEquals(5, a.getTag());
		assertEquals(4, a.getState());
		assertEquals(3, a.getFacing());
		// A second frame leaves property 0 at 45.
		game.step();
		assertEquals(45, a.getProperty(0));
	}

	@Test
	public void placementCommandsMoveActorsAndCamera() throws Exception {
		TestGame t = withScript(
				cmd(6, SELF, (short) 2, (byte) 0, 10, 0, true, (short) 0, (short) 1),
				cmd(7, (short) 2, (short) 4, (short) 6),
				cmd(13, SELF, (byte) 0, (short) 0, (short) 0),
				end());
		// Must come before start(), which serialises the data; changes made after it are never
		// loaded.
		t.actors.get(0).base[18] |= 1;
		Game game = t.start();
		// Set after load and before the step, so the camera command works on a 64 x 64 view.
		GameMap.setViewport(0, 0, 64, 64);
		game.step();
		Actor a = actor(game, 1);
		assertEquals(80, a.getPosX());
		assertEquals(90, a.getPosY());
		// The occupancy tile under the new position is (80 / 16, 90 / 16) = (5, 5) with 16 px
		// tiles.
		assertEquals(1, a.getMap().getTile(GameMap.OCCUPANCY_LAYER, 5, 5));
		assertEquals(15, a.customData[2]);
		assertEquals(68, GameMap.getCameraX());
		assertEquals(72, actor(game, 2).getPosX());
		assertEquals(74, actor(game, 2).getPosY());
		// On the next frame actor 1 moves 4 px on, from 80 to 84.
		game.step();
		assertEquals(84, a.getPosX());
	}

	@Test
	public void actionSubstituteAndEffectCommands() throws Exception {
		Game game = withScript(
				cmd(14, SELF, (short) 0),
				cmd(0, (short) 2),
				cmd(19, (short) 2),
				end()).start();
		Actor a = actor(game, 1);
		Actor b = actor(game, 2);
		// This setup runs after load but before the step, so the script's commands see it.
		a.putSubstitute(b, a);
		b.setFlag(64);
		b.initEffects();
		b.spawnEffect(1, (short) 0, (short) 130, (short) 130, new short[] { 0, 0 }, new short[] { 1 });
		game.step();
		assertSame(b, a.resolveSubstitute(b));
		Bitmap shown = screen(game);
		// the action moves actor 1's image 2 px right; actor 2's effect has ended
		assertEquals(BLUE, shown.getPixel(57, 30));
		assertNotEquals(BLUE, shown.getPixel(135, 120));
	}

	@Test
	public void itemCounterAndFpsCommands() throws Exception {
		// Read before the script runs; the inventory is reached statically through World, so the
		// test compares against this value rather than a constant.
		int equipment = World.getInventory().getEquipment((short) 3);
		Game game = withScript(
				cmd(3, (byte) 0, (short) 0, (byte) 1, 9, 0),
				cmd(3, (byte) 0, (short) 0, (byte) 0, 2, 0),
				cmd(3, (byte) 0, (short) 0, (byte) 2, 4, 4),
				cmd(3, (byte) 0, (short) 0, (byte) 5, 1, 1),
				cmd(3, (byte) 1, (short) 3, (byte) 0, 2, 0),
				cmd(3, (byte) 1, (short) 3, (byte) 3, 5, 5),
				cmd(3, (byte) 1, (short) 3, (byte) 4, 1, 0),
				cmd(4, (short) 0, (byte) 0, 4, 0),
				cmd(4, (short) 0, (byte) 4, 1, 0),
				cmd(11, (byte) 5),
				end()).start();
		game.step();
		assertEquals(3, ((Item) game.getGameDataAddin().getItems()[0]).getCount());
		assertEquals(equipment + 6, World.getInventory().getEquipment((short) 3));
		assertEquals(6, ((Counter) game.getGameDataAddin().getCounters()[0]).getValue());
		// The command with 5 limits the frame rate, so one second of idle looper may advance at
		// most 6 frames.
		int frame = game.frameCounter;
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(game.frameCounter - frame <= 6);
	}

	@Test
	public void dialogHidesOrClosesTheScene() throws Exception {
		Game game = withScript(cmd(16, (byte) 1, (short) 7), end()).start();
		game.step();
		assertEquals("Gate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(game.getScene().isHidden());
		// The scene is hidden, so where actor 1 is drawn the screen shows black.
		assertEquals(Color.BLACK, screen(game).getPixel(45, 30));

		// The command after the dialog would clear flag 6 (bit 64); the assertion expects the bit
		// still set once the scene has closed.
		game = withScript(cmd(16, (byte) 2, (short) 7), cmd(10, SELF, (byte) 6, false)).start();
		game.step();
		assertTrue(game.getScene().isClosed());
		assertTrue(actor(game, 1).checkFlag(64));
	}

	@Test
	public void screenCommandsDrawTextTipsAndEffects() throws Exception {
		Game game = withScript(
				cmd(17, 0, (byte) 1, 150, 150, 60, 30, (short) 0, (short) 2, (short) 2, (byte) 0, SELF, (short) 5),
				cmd(17, 1, (byte) 0, 0, 10, 40, 0, (short) 0, (short) -1, (short) 0, (byte) 0, (short) 2, (short) 5),
				cmd(18, SELF, 0, (byte) 0, 0, 30, (short) 60, (short) 30, (short) 0, (short) 0),
				cmd(2, SELF, (short) 3, (short) 0, (short) 80, (byte) 1),
				cmd(2, SELF, (short) 3, (short) 100, (short) 80, (byte) 0),
				cmd(8, SELF, (byte) 0),
				end()).start();
		game.step();
		Bitmap shown = screen(game);
		// The first text box spans 150 to 210 across and 150 to 180 down, so 205, 175 lies inside
		// it.
		assertEquals(BOX, shown.getPixel(205, 175));
		// actor 2 at 100, 100 anchors a box of two lines from 100, 110
		assertEquals(BOX, shown.getPixel(138, 144));
		// the tip's box, 60 x 30, stands on the point 30 below actor 1, centred
		assertEquals(BOX, shown.getPixel(12, 45));
		// circles of radius 24 at 40, 120 (filled) and 140, 120 (outlined)
		assertEquals(0xffffd040, shown.getPixel(40, 120));
		// The top of the outlined circle is 120 - 24 = 96, which carries the colour while its
		// centre stays empty.
		assertEquals(0xffd040, shown.getPixel(140, 96) & 0xffffff);
		assertEquals(0, shown.getPixel(140, 120) & 0xffffff);
		// the effect at actor 1 is offset 3 px
		assertEquals(BLUE, shown.getPixel(58, 30));
	}
}
