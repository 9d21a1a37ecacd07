/*
 * Reads a path as a short step count, then one x, y pair of shorts per step, kept as two arrays of
 * equal length.
 */
package com.fennorix.engine.game.motion;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A path as steps: the x and y moves of each.
 */
public class MotionPath {
	private short[] xOffsets;
	private short[] yOffsets;

	public void load(DataInputStream dis) throws IOException {
		int steps = dis.readShort();
		xOffsets = new short[steps];
		yOffsets = new short[steps];
		// The x and y of a step are read alternately.
		for (int i = 0; i < steps; i++) {
			xOffsets[i] = dis.readShort();
			yOffsets[i] = dis.readShort();
		}
	}

	public short[] getXOffsets() {
		return xOffsets;
	}

	public short[] getYOffsets() {
		return yOffsets;
	}
}
