package com.fennorix.engine.game.ai;

import com.fennorix.engine.core.script.Script;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The behaviour of each animation set: its start and frame scripts, or none.
 */
public class AiProvider {
	private Script[][] scripts;

	/** Reads, for each of count sets, a boolean and when true its start and frame scripts. */
	public void load(DataInputStream dis, int count) throws IOException {
		scripts = new Script[count][];
		for (int i = 0; i < count; i++) {
			if (dis.readBoolean()) {
				// A set read as false keeps a null row, which create reports as no behaviour.
				scripts[i] = new Script[] { new Script(), new Script() };
				scripts[i][0].load(dis);
				scripts[i][1].load(dis);
			}
		}
	}

	/** The behaviour for an actor of animation set id, or null when the set has none. */
	public ActorAi create(short id) {
		// Each call makes a new ActorAi around the same loaded scripts; id must be below the count
		// given to load.
		return scripts[id] != null ? new ActorAi(scripts[id][0], scripts[id][1]) : null;
	}
}
