/*
 * Reads an actor kind's animations from a binary stream as a short count followed by that many
 * animations, each of which then reads its own frames from the same stream.
 */
package com.fennorix.engine.game.sprite;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The animations of one kind of actor.
 */
public class AnimationSet {
	private Animation[] animations;

	public void load(DataInputStream dis) throws IOException {
		animations = new Animation[dis.readShort()];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new Animation();
			animations[i].load(dis);
		}
	}

	public Animation[] getAnimations() {
		return animations;
	}
}
