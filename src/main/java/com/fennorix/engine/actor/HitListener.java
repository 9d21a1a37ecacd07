package com.fennorix.engine.actor;

/**
 * Told of each target an attack reaches.
 */
public interface HitListener {
	void onHit(Actor attacker, Actor target);
}
