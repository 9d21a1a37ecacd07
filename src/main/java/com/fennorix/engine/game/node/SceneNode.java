package com.fennorix.engine.game.node;

import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.game.scene.Scene;
import com.fennorix.engine.game.sprite.Frame;

/**
 * Something placed in a scene, with the jump and fall motion it makes. Flag 2 marks a node in the
 * air. A jump rises (motionPhase 1) and then falls (3) under gravity; one cut short by clearing
 * flag 2 drops (6). In a side view the motion is along y, else in elevation, which is 0 on the
 * ground and negative above it.
 */
public abstract class SceneNode {
	public static final int AIRBORNE = 2;
	/**
	 * Added to velocity after each move; y grows downward, so negative velocity rises.
	 */
	public static final int GRAVITY = 1;

	public short nextX;
	public short nextY;
	public short nextElevation;
	public byte motionPhase;
	protected short velocity;
	private boolean running;
	private boolean moved;

	public abstract void setPosition(int x, int y);

	/** Moves to nextY (or with resetElevation to nextElevation); true when the move stopped. */
	public abstract boolean advanceMove(byte mode, boolean oddOnly, boolean resetElevation);

	public abstract short getPosX();

	public abstract short getPosY();

	public abstract short getElevation();

	public abstract boolean checkFlag(int mask);

	public abstract void setFlag(int flag);

	public abstract void clearFlag(int flag);

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public abstract boolean isDisposed();

	public void dispose() {
		running = false;
	}

	/** Leaves the ground upward at power pixels a frame. */
	public void startJump(int power) {
		// Power 5 rises 5, 4, 3, 2, 1 pixels over five frames, then holds one frame at speed 0 and
		// falls.
		velocity = (short) -power;
		setFlag(AIRBORNE);
	}

	/** Flag 2 has been set: the node rises if it has upward speed, else it falls. */
	public void onJumpStart() {
		// A velocity of 0 counts as falling.
		motionPhase = (byte) (velocity < 0 ? 1 : 3);
	}

	public void resetMotion() {
		velocity = 0;
		motionPhase = 0;
	}

	/** Called after each change of position. */
	public void onPositionChanged() {
		moved = true;
	}

	/** Whether the node moved since the last call. */
	public boolean takeMoved() {
		boolean result = moved;
		// Reading clears the mark, so only the first caller after a move sees it.
		moved = false;
		return result;
	}

	/** A frame's effect on the scene: its shake level shakes the view. */
	public void applyFrameEffect(Scene scene, Frame frame) {
		scene.shake(frame.getShakeLevel());
	}

	/** One frame of jump or fall; the node lands, and flag 2 is cleared, when the move stops. */
	public final void stepMotion(boolean sideView) {
		if (motionPhase == 0) {
			return;
		}
		if (motionPhase == 6) {
			// A cut-short jump loses its upward speed and drops from speed 0.
			velocity = (short) Math.max(velocity, 0);
		} else {
			motionPhase = (byte) (velocity < 0 ? 1 : 3);
		}
		boolean stopped;
		if (sideView) {
			nextX = getPosX();
			nextY = (short) (getPosY() + velocity);
			stopped = advanceMove(GameMap.SOLID_LAYER, false, false);
		} else {
			nextElevation = (short) (getElevation() + velocity);
			stopped = advanceMove(GameMap.SOLID_LAYER, false, true);
		}
		// Gravity is added after the move, so the first frame moves by the full jump speed.
		velocity += GRAVITY;
		if (stopped) {
			// A stop while rising ends the rise and starts the fall without landing; a stop while
			// falling lands.
			if (motionPhase == 1) {
				velocity = 0;
				motionPhase = 3;
			} else {
				clearFlag(AIRBORNE);
				resetMotion();
			}
		}
	}
}
