package com.fennorix.engine.game.node;

import com.fennorix.engine.actor.Actor;

/**
 * What a scene runs for an actor whose callback is triggered.
 */
public interface NodeCallback {
	/**
	 * Scene fills its callbacks with Script objects, which implement this.
	 */
	void run(Actor actor);
}
