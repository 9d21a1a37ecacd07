package com.fennorix.engine.game.sprite;

/**
 * Told each time an animation enters a frame that has an effect.
 */
public interface FrameListener {
	/**
	 * The frame passed is the one just entered.
	 */
	void onFrame(Frame frame);
}
