package com.fennorix.engine.game.map;

/**
 * What stopped a move: nothing, the map, or another actor.
 */
public enum CollisionType {
	/**
	 * checkCollision tests Map before Actor, so a solid tile wins over an occupant.
	 */
	None, Map, Actor
}
