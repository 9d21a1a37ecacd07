package com.fennorix.engine.core.world;

import com.fennorix.engine.core.world.entity.Inventory;

/**
 * The player's world: what the player has.
 */
public final class World {
	/**
	 * One inventory for the whole program; every caller shares this instance.
	 */
	private static final Inventory inventory = new Inventory();

	public static Inventory getInventory() {
		return inventory;
	}
}
