/*
 * Loads motion paths from one stream into groups, then hands out a group's paths by its index.
 */
package com.fennorix.engine.game.motion;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's motion paths, in groups.
 */
public class MotionLibrary {
	private MotionPath[][] groups;

	public void load(DataInputStream dis) throws IOException {
		groups = new MotionPath[dis.readShort()][];
		for (int i = 0; i < groups.length; i++) {
			// Each group is a short path count, then that many paths read in turn from the same
			// stream.
			groups[i] = new MotionPath[dis.readShort()];
			for (int j = 0; j < groups[i].length; j++) {
				groups[i][j] = new MotionPath();
				groups[i][j].load(dis);
			}
		}
	}

	public MotionPath[] getPaths(short group) {
		return groups[group];
	}
}
