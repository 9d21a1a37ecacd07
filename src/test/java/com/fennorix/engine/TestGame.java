package com.fennorix.engine;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.app.Game;
import com.game.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/**
 * Writes game data as Game.load reads it: a 10 x 10 map of 16 px tiles, animation set 0 for
 * actors and 1 for effects, and the actors, callbacks and behaviour a test adds.
 */
public class TestGame {
	public static final int SIZE = 10;
	public static final int TILE = 16;

	/** Base info, properties and custom data of one actor; class 1 is a player. */
	public static class ActorData {
		public int cls;
		public final short[] base = new short[21];
		public final int[] props = new int[32];
		public final int[] custom = new int[4];
	}

	public int mapFlags;
	public byte gameMode;
	public boolean autoScroll;
	public byte scrollDirection;
	public short scrollInterval;
	public short scrollSpeed;
	public final byte[] solid = new byte[SIZE * SIZE];
	public short[] bounds;
	public short speedPercent = 100;
	public final ArrayList<byte[]> callbacks = new ArrayList<byte[]>();
	public final ArrayList<ActorData> actors = new ArrayList<ActorData>();
	public short player = -1;
	public byte[] aiStart;
	public byte[] aiFrame;

	/** A visible, solid, touchable actor of set 0, facing down, with 100 of 100 health. */
	public ActorData addActor(int id, int x, int y) {
		ActorData a = new ActorData();
		// actor() looks actors up by attributes[1], so ids must be unique. With duplicates it
		// returns the first match.
		a.base[1] = (short) id;
		a.base[2] = 1;
		a.base[7] = (short) x;
		a.base[8] = (short) y;
		a.base[14] = 1;
		a.base[15] = 4;
		a.base[17] = -1;
		// 16 | 8 | 1024 gives 1048.
		a.base[18] = 16 | 8 | 1024;
		a.props[0] = 100;
		a.props[1] = 100;
		a.props[2] = 50;
		a.props[3] = 50;
		actors.add(a);
		return a;
	}

	/** Launches the program and loads this data into its game. */
	public Game start() throws IOException {
		// The data is serialized here, so fields changed after start have no effect.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		activity.game.load(new DataInputStream(new ByteArrayInputStream(bytes())));
		return activity.game;
	}

	public static Actor actor(Game game, int id) {
		for (Actor a : game.getScene().getActors()) {
			if (a.attributes[1] == id) {
				return a;
			}
		}
		// Null when no actor has this id.
		return null;
	}

	/** A command: its code, then its fields as Short, Byte, Integer or Boolean. */
	public static byte[] cmd(int code, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeByte(code);
		for (Object f : fields) {
			if (f instanceof Short) {
				o.writeShort((Short) f);
			} else if (f instanceof Byte) {
				o.writeByte((Byte) f);
			} else if (f instanceof Integer) {
				o.writeInt((Integer) f);
			} else {
				o.writeBoolean((Boolean) f);
			}
		}
		return bytes.toByteArray();
	}

	public static byte[] script(byte[]... commands) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The count is the number of commands, not their byte length.
		new DataOutputStream(bytes).writeShort(commands.length);
		for (byte[] c : commands) {
			bytes.write(c);
		}
		return bytes.toByteArray();
	}

	/**
	 * Each value is written as a short, so only its low 16 bits are kept.
	 */
	private static void box(DataOutputStream o, int x, int y, int w, int h) throws IOException {
		o.writeShort(x);
		o.writeShort(y);
		o.writeShort(w);
		o.writeShort(h);
	}

	/**
	 * A frame of image 0 right of the feet (left when flipped), a 16 x 16 body and touch box above
	 * them, a hit box 24 wide on the side the actor faces (left, right when flipped).
	 */
	private static void frame(DataOutputStream o, int delay, boolean effect, int tint, int push, int shake)
			throws IOException {
		o.writeShort(delay);
		o.writeByte(1);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(-16);
		box(o, -8, -16, 16, 16);
		o.writeByte(1);
		box(o, -8, -16, 16, 16);
		box(o, -24, -16, 24, 16);
		box(o, -8, -16, 16, 16);
		o.writeBoolean(effect);
		o.writeInt(tint);
		o.writeShort(push);
		o.writeShort(2);
		o.writeShort(7);
		o.writeByte(1);
		o.writeShort(shake);
		o.writeByte(1);
		o.writeByte(2);
		o.writeByte(3);
		o.writeByte(4);
		o.writeInt(0xffff0000);
		o.writeByte(3);
	}

	/**
	 * The order and width of every field must match Game.load. A missing or extra field shifts
	 * everything after it.
	 */
	public byte[] bytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		// game data: battle constants, items, counters, texts
		o.writeInt(10);
		o.writeByte(10);
		o.writeByte(20);
		o.writeInt(500);
		o.writeInt(1000);
		o.writeShort(1);
		o.writeInt(5);
		o.writeShort(1);
		o.writeInt(3);
		o.writeShort(2);
		o.writeUTF("Hello");
		o.writeUTF("Two\nlines");
		// effect group: set 1 animation 0 at the actor, offset 3, one pass
		o.writeShort(1);
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(0x8000);
		o.writeShort(0x8000);
		o.writeByte(0);
		o.writeShort(3);
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(1);
		// action set: one action of two frames
		o.writeShort(1);
		o.writeShort(2);
		box(o, 2, 0, -2, 0);
		// scene context: set 0 has an idle animation and a two-frame effect animation
		o.writeByte(gameMode);
		o.writeShort(2);
		o.writeShort(2);
		o.writeShort(1);
		frame(o, 2, false, -1, 0, 0);
		o.writeShort(2);
		frame(o, 1, true, 0xff00ff00, 4, 3);
		frame(o, 1, false, -1, 0, 0);
		o.writeShort(1);
		o.writeShort(2);
		frame(o, 1, false, -1, 0, 0);
		frame(o, 1, false, -1, 0, 0);
		// set 0 tables: states 0 to 5 in groups 0 and 1, state 5 locked; state 1 shows animation 1,
		// and state 4 shows it facing right; set 1 has one state
		o.writeShort(6);
		// Holds one byte per state. Only state 1 is in group 1.
		o.write(new byte[] { 0, 1, 0, 0, 0, 0 });
		o.writeShort(6);
		for (int s = 0; s < 6; s++) {
			o.writeShort(s == 5 ? 1 : 0);
		}
		o.writeShort(6);
		for (int s = 0; s < 6; s++) {
			for (int f = 0; f < 4; f++) {
				// && binds tighter than ||. State 1 therefore gets animation 1 for all four
				// facings, and state 4 only for facing 3.
				o.writeShort(s == 1 || s == 4 && f == 3 ? 1 : 0);
			}
		}
		o.writeShort(1);
		o.writeByte(0);
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		// motion: group 0 has one path of three steps
		o.writeShort(1);
		o.writeShort(1);
		o.writeShort(3);
		box(o, 0, 0, 4, 0);
		o.writeShort(0);
		o.writeShort(4);
		// behaviour of set 0, none for set 1
		o.writeBoolean(aiStart != null);
		if (aiStart != null) {
			o.write(aiStart);
			o.write(aiFrame);
		}
		o.writeBoolean(false);
		// scene: map with solid layer 2 and occupancy layer 4
		o.writeShort(SIZE);
		o.writeShort(SIZE);
		o.writeShort(TILE);
		o.writeShort(TILE);
		o.writeInt(mapFlags);
		o.writeBoolean(autoScroll);
		o.writeByte(scrollDirection);
		o.writeShort(scrollInterval);
		o.writeShort(scrollSpeed);
		// Five layers of SIZE * SIZE = 100 bytes each. The 200 zeros fill layers 0 and 1, solid
		// becomes layer 2, and 200 more zeros fill layers 3 and 4.
		o.writeByte(5);
		o.write(new byte[SIZE * SIZE * 2]);
		o.write(solid);
		o.write(new byte[SIZE * SIZE * 2]);
		o.writeBoolean(bounds != null);
		if (bounds != null) {
			box(o, bounds[0], bounds[1], bounds[2], bounds[3]);
		}
		o.writeShort(speedPercent);
		o.writeShort(speedPercent);
		o.writeShort(callbacks.size());
		for (byte[] c : callbacks) {
			o.write(c);
		}
		o.writeShort(actors.size());
		for (ActorData a : actors) {
			o.writeByte(a.cls);
			// Only class 1 carries this extra int before its base info.
			if (a.cls == 1) {
				o.writeInt(42);
			}
			o.writeShort(a.base.length);
			for (short v : a.base) {
				o.writeShort(v);
			}
			o.writeShort(a.props.length);
			for (int v : a.props) {
				o.writeInt(v);
			}
			o.writeShort(a.custom.length);
			for (int v : a.custom) {
				o.writeInt(v);
			}
		}
		// With the default of -1, no player is written.
		o.writeShort(player);
		return bytes.toByteArray();
	}
}
