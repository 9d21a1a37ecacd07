package com.fennorix.engine.core.effect;

import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's effects by number, each spawned on an actor when played.
 */
public class EffectGroup {
	private short[][] entries;
	private byte[] layers;
	private short[][] offsets;
	private short[][] params;

	/**
	 * Reads a count (short), then per effect: animation set, animation, x, y (shorts, x 0x8000
	 * for at the actor), layer (byte), offset x and y (shorts) and params (short count, shorts).
	 */
	public void load(DataInputStream dis) throws IOException {
		int count = dis.readShort();
		entries = new short[count][4];
		layers = new byte[count];
		offsets = new short[count][2];
		params = new short[count][];
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < 4; j++) {
				entries[i][j] = dis.readShort();
			}
			layers[i] = dis.readByte();
			offsets[i][0] = dis.readShort();
			offsets[i][1] = dis.readShort();
			params[i] = new short[dis.readShort()];
			for (int j = 0; j < params[i].length; j++) {
				params[i][j] = dis.readShort();
			}
		}
	}

	public void play(Actor actor, byte id) {
		short[] e = entries[id];
		actor.spawnEffect(e[0], e[1], e[2], e[3], layers[id], offsets[id], params[id]);
	}
}
