package com.fennorix.engine.game.node;

import com.fennorix.engine.actor.Actor;

import java.util.ArrayList;

/**
 * Runs actors' callbacks: a registered actor is running and triggered (flag 0x2000), so its
 * callback runs each frame until the flag is cleared; then it stops.
 */
public class CallbackManager {
	public static final int TRIGGERED = 0x2000;

	private final ArrayList<Actor> running = new ArrayList<Actor>();

	public void register(Actor actor) {
		running.add(actor);
		actor.start();
		// The flag is set after start; update stops the actor once anything clears it.
		actor.setFlag(TRIGGERED);
	}

	/** Stops the actors whose callbacks have ended. */
	public void update() {
		// Walks backward so removing index i skips no actor.
		for (int i = running.size(); --i >= 0;) {
			Actor actor = running.get(i);
			if (actor.isDisposed() || !actor.checkFlag(TRIGGERED)) {
				actor.stop();
				running.remove(i);
			}
		}
	}
}
