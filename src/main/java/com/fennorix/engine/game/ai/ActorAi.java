package com.fennorix.engine.game.ai;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.core.script.Script;

/**
 * An actor's behaviour: a script run when it starts, and one run at the start of each frame.
 */
public class ActorAi {
	private final Script onStart;
	private final Script onFrame;

	public ActorAi(Script onStart, Script onFrame) {
		this.onStart = onStart;
		this.onFrame = onFrame;
	}

	public void start(Actor actor) {
		onStart.run(actor);
	}

	/**
	 * Runs only the frame script; the start script runs only from start.
	 */
	public void reset(Actor actor) {
		onFrame.run(actor);
	}
}
