package com.fennorix.base.ui;

import com.fennorix.engine.game.sprite.Animation;
import com.fennorix.engine.game.sprite.Frame;
import com.fennorix.engine.game.sprite.FrameListener;
import com.fennorix.engine.game.sprite.SpriteLibrary;
import com.fennorix.framework.graphics.Graphics;

/**
 * Plays an animation a tick per update. Each frame lasts its own delay in ticks, unless the player
 * has delays of its own for that frame. A loop mode above 0 is the number of loops to play:
 * remaining counts them down.
 */
public class AnimationPlayer {
	protected SpriteLibrary library;
	private final short animationIndex;
	private final int loopMode;
	private final short[] delays;
	public int remaining;
	private int frame;
	private int elapsed;
	private int frameCount;
	private boolean done;
	private boolean ticked;

	public AnimationPlayer(SpriteLibrary library, short animationIndex, int loopMode, short[] delays) {
		this.library = library;
		this.animationIndex = animationIndex;
		this.loopMode = loopMode;
		this.delays = delays;
		remaining = loopMode;
	}

	public short getAnimationIndex() {
		return animationIndex;
	}

	public int getLoopMode() {
		return loopMode;
	}

	public short[] getDelays() {
		return delays;
	}

	/** Whether the last update ended a loop. */
	public boolean hasTicked() {
		return ticked;
	}

	/** Whether the animation has played through once since the last reset. */
	public boolean isDone() {
		return done;
	}

	public boolean isLastFrame() {
		return frameCount > 0 && frame == frameCount - 1;
	}

	public void reset() {
		frame = 0;
		elapsed = 0;
		done = false;
		ticked = false;
	}

	public Frame getFrame(Animation anim) {
		Frame[] frames = anim.getFrames();
		return frames[frame % frames.length];
	}

	/**
	 * One tick: on entering a frame that has an effect the listener is told; a frame that has
	 * lasted its delay gives way to the next, and the last to the first.
	 */
	public void update(Animation anim, FrameListener listener) {
		ticked = false;
		frameCount = anim.getFrames().length;
		frame %= frameCount;
		Frame current = getFrame(anim);
		if (elapsed == 0 && current.hasEffect() && listener != null) {
			listener.onFrame(current);
		}
		int delay = delays != null && frame < delays.length ? delays[frame] : current.getDelay();
		if (++elapsed >= delay) {
			elapsed = 0;
			if (++frame == frameCount) {
				frame = 0;
				done = true;
				ticked = true;
			}
		}
	}

	public void draw(Graphics g, Animation anim, int x, int y, boolean flipped, float scaleX, float scaleY) {
		getFrame(anim).draw(g, library, x, y, flipped, scaleX, scaleY);
	}
}
