/*
 * Reads an animation from a binary stream as a short frame count followed by that many frames,
 * each filled in order by Frame.load from the same stream.
 */
package com.fennorix.engine.game.sprite;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sequence of frames.
 */
public class Animation {
	private Frame[] frames;

	public void load(DataInputStream dis) throws IOException {
		frames = new Frame[dis.readShort()];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Frame();
			frames[i].load(dis);
		}
	}

	public Frame[] getFrames() {
		return frames;
	}
}
