package com.fennorix.engine.actor;

/**
 * Told how many targets an attack hit.
 */
public interface ActorListener {
	void onTargetsHit(int hits);
}
