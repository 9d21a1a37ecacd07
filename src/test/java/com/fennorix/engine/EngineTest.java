/*
 * Tests the engine through TestGame, which builds game data and starts a Game, and then drives
 * actors step by step. The areas covered are movement against solid tiles and other actors,
 * jumping and falling, camera and autoscroll carry, attack damage rules and outcomes, state and
 * animation changes, rendering read back as pixels, touch, flags and properties, respawn scripts,
 * and the first frame after layout.
 */
package com.fennorix.engine;

import static com.fennorix.engine.TestGame.actor;
import static com.fennorix.engine.TestGame.cmd;
import static com.fennorix.engine.TestGame.script;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.fennorix.base.ui.AnimationPlayer;
import com.fennorix.base.ui.TouchEvent;
import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.game.map.CollisionType;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.framework.graphics.Graphics;
import com.game.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	/**
	 * Opaque ARGB colours, compared with pixels read back from the drawn screen.
	 */
	static final int BLUE = 0xff0000ff;
	static final int GREEN = 0xff00ff00;

	/** The game screen as drawn now. */
	static Bitmap screen(Game game) {
		// Draws the game view into a bitmap of the view's size, so pixel checks see what is on
		// screen at that moment.
		Bitmap bitmap = Bitmap.createBitmap(game.getView().getWidth(), game.getView().getHeight(),
				Bitmap.Config.ARGB_8888);
		game.getView().draw(new Canvas(bitmap));
		return bitmap;
	}

	static void steps(Game game, int count) {
		for (int i = 0; i < count; i++) {
			game.step();
		}
	}

	@Test
	public void movingStopsAtSolidTilesAndActorsAndCarriesOccupancy() throws Exception {
		TestGame t = new TestGame();
		t.mapFlags = 4;
		// solid is indexed as row * SIZE + column, so this marks row 2, column 4; that tile starts
		// at x 64, which makes tiles 16 px wide.
		t.solid[2 * TestGame.SIZE + 4] = 1;
		t.addActor(1, 40, 40);
		t.addActor(2, 40, 100);
		t.addActor(3, 64, 100);
		Game game = t.start();
		Actor a = actor(game, 1);
		GameMap map = a.getMap();
		a.setFlag(1);
		a.setMoveMode((byte) 3);
		a.setSpeed((short) 4);
		// moveStep returns true while movement continues, so this loop runs the actor until it
		// meets the first obstacle.
		while (a.moveStep()) {
		}
		// the body, 8 px each side, stops at the tile from x 64
		assertEquals(56, a.getPosX());
		assertEquals(CollisionType.Map, a.getLastMoveResult());
		// The occupancy layer now marks column 3 (56 / 16) on row 2 (40 / 16), and column 2 is
		// cleared.
		assertEquals(1, map.getTile(GameMap.OCCUPANCY_LAYER, 3, 2));
		assertEquals(0, map.getTile(GameMap.OCCUPANCY_LAYER, 2, 2));
		// a target on the same row, closer than one step, is reached
		a.moveTowards(54, 40);
		assertEquals(54, a.getPosX());

		Actor b = actor(game, 2);
		b.setMoveMode((byte) 3);
		b.setSpeed((short) 4);
		while (b.moveStep()) {
		}
		// Actor 3 at x 64 stops b at 48, where the two 8 px half-bodies meet edge to edge: 48 + 8
		// = 64 - 8 = 56.
		assertEquals(48, b.getPosX());
		assertEquals(CollisionType.Actor, b.getLastMoveResult());

		// moveTowards goes only one step of speed 4 toward y 60, so b moves from 100 to 96.
		assertTrue(b.moveTowards(48, 60));
		assertEquals(96, b.getPosY());
		b.placeAt((short) -1, (short) -1, (byte) 0, (byte) 2, false);
		assertFalse(b.checkFlag(16));
		assertEquals(2, b.getFacing());
		// setPosition clamps: -5 becomes 0 and 500 becomes 159, the largest y on this map.
		b.setPosition(-5, 500);
		assertEquals(0, b.getPosX());
		assertEquals(159, b.getPosY());
	}

	@Test
	public void motionPathJumpFallAndCameraCarry() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40);
		t.addActor(2, 10, 10).base[18] |= 128;
		t.addActor(3, 32, 32).cls = 1;
		t.player = 2;
		Game game = t.start();
		GameMap.setViewport(0, 0, 64, 64);
		Actor a = actor(game, 1);
		a.setAnimSequence((short) 0, (short) 0);
		a.stepAnimation();
		// Sequence 0 of the test data moves the actor 4 per frame, x on the first frame and y on
		// the second, then finishes.
		assertEquals(44, a.getPosX());
		assertFalse(a.isAnimFinished());
		a.stepAnimation();
		assertEquals(44, a.getPosY());
		assertTrue(a.isAnimFinished());

		a.startJump(5);
		game.step();
		// One step after startJump(5) the elevation is -5 and flag 2 is set; ten more steps bring
		// it back to 0 and clear the flag.
		assertEquals(-5, a.getElevation());
		assertTrue(a.checkFlag(2));
		steps(game, 10);
		assertEquals(0, a.getElevation());
		assertFalse(a.checkFlag(2));

		actor(game, 3).setPosition(100, 100);
		game.step();
		// Moving actor 3 to 100, 100 puts the camera at x 68, and actor 2 is carried the same 68,
		// from x 10 to 78.
		assertEquals(68, GameMap.getCameraX());
		assertEquals(78, actor(game, 2).getPosX());
	}

	@Test
	public void sideViewFallLandsOnTheFloorAndAutoscrollCarries() throws Exception {
		TestGame t = new TestGame();
		t.gameMode = 1;
		t.autoScroll = true;
		t.scrollDirection = 3;
		t.scrollInterval = 1;
		t.scrollSpeed = 4;
		t.mapFlags = 4;
		for (int col = 0; col < TestGame.SIZE; col++) {
			// Row 5 is solid with value 127 in every column, so its top at y 80 is a floor and an
			// actor landing on it rests at y 79.
			t.solid[5 * TestGame.SIZE + col] = 127;
		}
		// A single tile at row 3, column 6, covering x 96 to 112 and y 48 to 64, sits above actor
		// 3 at x 104.
		t.solid[3 * TestGame.SIZE + 6] = 1;
		t.addActor(1, 40, 20);
		t.addActor(2, 10, 100).base[18] |= 128;
		t.addActor(3, 104, 79);
		Game game = t.start();
		GameMap.setViewport(0, 0, 64, 64);
		Actor a = actor(game, 1);
		a.setFlag(2);
		steps(game, 20);
		assertEquals(79, a.getPosY());
		assertFalse(a.checkFlag(2));
		// Twenty steps at scroll speed 4 move the camera 80, and actor 2 is carried from x 10 to
		// 90.
		assertEquals(80, GameMap.getCameraX());
		assertEquals(90, actor(game, 2).getPosX());
		// with actor collision on, a jump stops where the head meets the tile above
		Actor c = actor(game, 3);
		c.startJump(8);
		game.step();
		// The jump stops at y 64, the bottom edge of the tile above.
		assertEquals(64, c.getPosY());
	}

	/** Attacker 1 facing right at 40, 40 with 50 health; target 2 of another team just right of it. */
	static TestGame duel() {
		TestGame t = new TestGame();
		TestGame.ActorData attacker = t.addActor(1, 40, 40);
		// base[14] set to 3 makes the attacker face right, toward the target at x 56.
		attacker.base[14] = 3;
		attacker.props[0] = 50;
		TestGame.ActorData target = t.addActor(2, 56, 40);
		target.base[12] = 1;
		return t;
	}

	static void attack(Actor attacker, byte type, int amount, boolean canDodge, boolean forceCritical,
			boolean drainMana, boolean forceBreak) {
		// Type 3 passes 4 as the first argument and every other type passes 0; all other options
		// are fixed, so each call varies only by the named flags.
		attacker.performAttack((byte) (type == 3 ? 4 : 0), type, amount, (short) -1, null, canDodge, false, true,
				true, false, false, forceCritical, false, drainMana, forceBreak);
	}

	@Test
	public void attackDamagesWithDefenseAndLevelGapThenDrainsAndReflects() throws Exception {
		TestGame t = duel();
		t.actors.get(0).props[19] = 10000;
		t.actors.get(0).props[20] = 5000;
		int[] target = t.actors.get(1).props;
		target[6] = 50;
		target[13] = 2;
		target[22] = 10000;
		target[23] = 10000;
		Game game = t.start();
		Actor a = actor(game, 1);
		Actor b = actor(game, 2);
		int[] hits = new int[2];
		a.setListener(count -> hits[0] = count);
		a.performAttack((byte) 0, (byte) 0, 50, (short) -1, (attacker, hit) -> hits[1]++, false, false, true,
				true, false, false, false, false, false, false);
		// 50 * 1000 / (1000 + 6 * 50) = 38, less 10% for each of 2 levels: 30
		assertEquals(30, b.getStat(4));
		// The target's health falls by the 30 dealt, from 100 to 70.
		assertEquals(70, b.getProperty(0));
		// half of 30 drained, all 30 reflected
		assertEquals(50 + 15 - 30, a.getProperty(0));
		// The actor listener saw a count of 1, and the per-hit callback ran once.
		assertArrayEquals(new int[] { 1, 1 }, hits);
		// The hit pushes the target from y 40 to 42.
		assertEquals(42, b.getPosY());
		game.step();
		assertEquals(2, b.getState());
	}

	@Test
	public void damageRules() throws Exception {
		TestGame t = duel();
		t.actors.get(1).base[18] |= 512;
		Game game = t.start();
		Actor a = actor(game, 1);
		Actor b = actor(game, 2);
		// negative defense amplifies: 2 * 50 - 38
		b.properties[6] = -50;
		attack(a, (byte) 0, 50, false, false, false, false);
		assertEquals(62, b.getStat(4));
		// a critical adds the attacker's property 18 in hundredths of a percent
		b.properties[6] = 0;
		a.properties[18] = 5000;
		attack(a, (byte) 0, 50, false, true, false, false);
		// 50 raised by 5000 hundredths of a percent, that is 50%, gives 75.
		assertEquals(75, b.getStat(4));
		// magic: its own defense and reduction, then the bonus of property 31
		b.properties[8] = 50;
		b.properties[13] = 3;
		b.properties[31] = 2500;
		attack(a, (byte) 1, 50, false, false, false, false);
		assertEquals(18, b.getStat(4));
		// a hit is never below 1
		b.properties[13] = 20;
		attack(a, (byte) 1, 50, false, false, false, false);
		// Twenty levels of reduction would take the hit below zero, yet it is held at 1.
		assertEquals(1, b.getStat(4));
		b.properties[8] = 30000;
		b.properties[13] = 0;
		attack(a, (byte) 1, 1, false, false, false, false);
		// A huge magic defense against an amount of 1 still deals 1.
		assertEquals(1, b.getStat(4));
	}

	@Test
	public void attackOutcomes() throws Exception {
		TestGame t = duel();
		t.actors.get(1).base[18] |= 512;
		t.actors.get(0).props[2] = 10;
		t.actors.get(0).props[21] = 20;
		Game game = t.start();
		Actor a = actor(game, 1);
		Actor b = actor(game, 2);
		b.properties[10] = 10000;
		attack(a, (byte) 0, 50, true, false, false, false);
		// With property 10 at 10000 and dodging allowed, the attack leaves health at 100, and
		// after a step the target's state is 1.
		assertEquals(100, b.getProperty(0));
		game.step();
		assertEquals(1, b.getState());

		attack(a, (byte) 0, 50, false, false, false, true);
		game.step();
		// A forced break puts the target in state 3 after one step.
		assertEquals(3, b.getState());

		attack(a, (byte) 2, 0, false, false, true, false);
		assertEquals(30, b.getProperty(2));
		assertEquals(30, a.getProperty(2));

		b.setFlag(0x1000);
		attack(a, (byte) 0, 500, false, false, false, false);
		// With flag 0x1000 set on the target, a hit of 500 leaves health at 50.
		assertEquals(50, b.getProperty(0));
		b.clearFlag(0x1000);
		attack(a, (byte) 3, 30, false, false, false, false);
		// Type 3 raises health by its amount: 50 + 30 = 80.
		assertEquals(80, b.getProperty(0));
		attack(a, (byte) 0, 500, false, false, false, false);
		assertEquals(0, b.getProperty(0));
		game.step();
		// A hit that takes health to 0 puts the target in state 4 after one step.
		assertEquals(4, b.getState());
	}

	@Test
	public void stateFacingAnimationAndFrameEffects() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40);
		t.addActor(2, 100, 100).base[10] = 1;
		Game game = t.start();
		Actor a = actor(game, 1);
		a.setState((short) 4);
		a.setFacing((byte) 3, false);
		assertEquals(1, a.getAttribute(0, 11));
		a.setFacing((byte) 6, false);
		// Facing 6 is taken as 2, that is left.
		assertEquals(2, a.getFacing());
		assertEquals(0, a.getAttribute(0, 11));
		// state 5 is locked
		a.setState((short) 5);
		assertEquals(4, a.getState());

		a.replaceMLG(0, 5);
		// replaceMLG swaps the image id of the current frame's first part.
		assertEquals(5, a.getCurrentFrame().getParts()[0].getImageId());
		a.replaceMLG(0, 6);
		assertEquals(6, a.getCurrentFrame().getParts()[0].getImageId());
		a.setAnimationId((short) 1);
		assertSame(game.getContext().getSpriteLibrary().getAnimationSets()[1], a.getAnimation());

		// state 1 opens with a frame that pushes 4 along the facing and tints green
		a.setAnimationId((short) 0);
		a.setState((short) 1);
		game.step();
		// The push of 4 goes along facing 2, to the left, so x goes from 40 to 36.
		assertEquals(36, a.getPosX());
		assertEquals(GREEN, screen(game).getPixel(40, 30));

		// an image replaced under set 1, of one animation, then set 0's second animation shown
		Actor b = actor(game, 2);
		b.replaceMLG(0, 5);
		b.setAnimationId((short) 0);
		b.setState((short) 1);
		// After b's replaced image, set 0 and state 1 make attribute 11 read 1.
		assertEquals(1, b.getAttribute(0, 11));
	}

	@Test
	public void renderDrawsPartsFlippedTintedNamedAndEffects() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40).base[18] |= 64;
		Game game = t.start();
		Actor a = actor(game, 1);
		// Unflipped, the blue part shows right of the actor's x 40; flipped, it moves to the left
		// side.
		assertEquals(BLUE, screen(game).getPixel(45, 30));
		a.setFacing((byte) 3, true);
		Bitmap flipped = screen(game);
		assertEquals(BLUE, flipped.getPixel(30, 30));
		assertNotEquals(BLUE, flipped.getPixel(45, 30));

		a.setPending(GREEN, (byte) 1, true);
		a.setName("Hero", 0xff0000, (byte) 1, (short) 0, (short) -20);
		Bitmap named = screen(game);
		// The pending tint turns the blue part green.
		assertEquals(GREEN, named.getPixel(30, 30));
		boolean red = false;
		// The name's red text may fall anywhere above the actor, so this scans a band rather than
		// one pixel.
		for (int x = 20; x < 60; x++) {
			for (int y = 5; y < 22; y++) {
				red |= (named.getPixel(x, y) & 0xffffff) == 0xff0000;
			}
		}
		assertTrue(red);

		a.spawnEffect(1, (short) 0, (short) 100, (short) 100, new short[] { 0, 0 }, new short[] { 1 });
		// it turns with the actor, who faces right
		assertEquals(BLUE, screen(game).getPixel(90, 90));
		screen(game);
		// After two more drawings the effect is no longer shown.
		assertNotEquals(BLUE, screen(game).getPixel(90, 90));

		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.begin(new Canvas(bitmap));
		// The actor is drawn into its own canvas at 120, 60 with scale 2, through a fresh player
		// on animation 0.
		a.draw(g, new AnimationPlayer(a.getTileSet(), (short) 0, 0, new short[] { 0 }), 120, 60, 2.0F, 2.0F);
		// twice the size, mirrored: x 88 to 120, y 28 to 60
		assertEquals(BLUE, bitmap.getPixel(90, 30));
		// Right of x 120 nothing is drawn, so the pixel is still fully transparent.
		assertEquals(0, bitmap.getPixel(125, 30));
	}

	@Test
	public void touchFindsTheActorOnScreenAndFlagConsumes() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40).base[19] = 0x1000;
		t.addActor(2, 100, 100);
		Game game = t.start();
		// A touch at 35, 30 lands on actor 1's drawing and is handled; at 70, 30 there is nothing
		// to touch.
		assertTrue(game.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 35, 30, 0)));
		assertFalse(game.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70, 30, 0)));
		TouchEvent event = new TouchEvent(95, 90);
		assertTrue(actor(game, 2).checkTouch(event));
		// Actor 2 reports the touch but leaves it unconsumed; actor 1, whose base[19] carries
		// 0x1000, consumes it.
		assertFalse(event.isConsumed());
		assertTrue(actor(game, 1).checkTouch(event = new TouchEvent(35, 30)));
		assertTrue(event.isConsumed());
	}

	@Test
	public void flagsPropertiesAndBaseInfo() throws Exception {
		TestGame t = new TestGame();
		TestGame.ActorData data = t.addActor(1, 40, 40);
		data.cls = 1;
		data.base[3] = 5;
		data.base[5] = 7;
		data.props[1] = 80;
		data.props[26] = 50;
		Game game = t.start();
		Actor a = actor(game, 1);
		a.setFlag(0x20000);
		assertTrue(a.checkFlag(0x20000));
		assertEquals(2, a.getBaseInfo(19));
		a.setFlag(0x8000);
		assertTrue(a.checkFlag(0x8000));
		// Setting 0x8000 does not set the neighbouring bit 0x10000, and clearing 0x20000 keeps
		// 0x8000.
		assertFalse(a.checkFlag(0x10000));
		a.clearFlag(0x20000);
		assertFalse(a.checkFlag(0x20000));
		assertTrue(a.checkFlag(0x8000));

		a.setProperty(0, 150);
		// Property 0 is capped by property 1: 150 becomes 80. Lowering property 1 to 60 pulls
		// property 0 down to 60, and -5 becomes 0.
		assertEquals(80, a.getProperty(0));
		a.setProperty(1, 60);
		assertEquals(60, a.getProperty(0));
		a.setProperty(0, -5);
		assertEquals(0, a.getProperty(0));
		assertEquals(30, a.getStat(13));

		a.setBaseInfo(7, (short) 500);
		// Base info 7 and 8 set the position with clamping: x 500 becomes 160 and y -3 becomes 0.
		assertEquals(160, a.getPosX());
		a.setBaseInfo(8, (short) -3);
		assertEquals(0, a.getPosY());
		a.setBaseInfo(9, (short) 1);
		assertEquals(1, a.getState());
		a.setBaseInfo(15, (short) 9);
		assertEquals(9, a.getSpeed());
		a.setBaseInfo(22, (short) 5);
		// Base info 22 sets the elevation; a positive 5 reads back as 0, while -5 is kept.
		assertEquals(0, a.getElevation());
		a.setBaseInfo(22, (short) -5);
		assertEquals(-5, a.getElevation());
		assertEquals(12, a.getAttribute(0, 17));
		assertEquals(42, a.getAttribute(0, 19));
		assertEquals(-5, a.getAttribute(0, 22));
	}

	@Test
	public void respawnRunsTheCallbackUntilItEndsBesideTheBehaviour() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40).base[17] = 0;
		t.callbacks.add(script(cmd(5, (short) -1, (byte) 1, (byte) 0, -10, 0)));
		t.aiStart = script(cmd(5, (short) -1, (byte) 2, (byte) 1, 30, 0));
		t.aiFrame = script(cmd(5, (short) -1, (byte) 2, (byte) 4, 1, 0));
		Game game = t.start();
		Actor a = actor(game, 1);
		// The aiStart script has already set property 2 to 30 by the time start returns.
		assertEquals(30, a.getProperty(2));
		assertTrue(a.isRunning());
		steps(game, 2);
		assertEquals(80, a.getProperty(0));
		// Two steps take property 2 from 30 to 28, one per step, and property 0 from 100 to 80.
		assertEquals(28, a.getProperty(2));
		// respawn answers false while flag 0x2000 is still set.
		assertFalse(a.respawn());
		a.clearFlag(0x2000);
		game.step();
		assertEquals(80, a.getProperty(0));
		assertFalse(a.isRunning());
		assertTrue(a.respawn());
		game.step();
		// After respawn, one step lowers property 0 by 10 again, from 80 to 70.
		assertEquals(70, a.getProperty(0));
	}

	@Test
	public void firstFrameRunsOnceTheGameViewIsLaidOutOnBlack() throws Exception {
		TestGame t = new TestGame();
		t.addActor(1, 40, 40).base[17] = 0;
		t.callbacks.add(script(cmd(7, (short) -1, (short) 10, (short) 20), cmd(10, (short) -1, (byte) 13, false)));
		GameMap.setViewport(0, 0, 0, 0);
		// The activity is only created here, so the test data can be loaded into the game before
		// start, resume and visibility.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		Game game = controller.get().game;
		game.load(new DataInputStream(new ByteArrayInputStream(t.bytes())));
		controller.start().postCreate(null).resume().visible();
		// the map fits in the view, so MoveTo's camera stays at 0, 0
		assertEquals(10, actor(game, 1).getPosX());
		assertEquals(20, actor(game, 1).getPosY());
		// Screen areas with nothing drawn on them are black.
		assertEquals(Color.BLACK, screen(game).getPixel(200, 200));
	}
}
