package com.fennorix.engine.core.world.entity;

import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.data.Item;

import java.util.HashMap;

/**
 * The player's goods, counted on the game's items, and equipment; no count goes below 0.
 */
public class Inventory {
	private final HashMap<Short, Integer> equipment = new HashMap<Short, Integer>();

	public void addGoods(short id, int delta) {
		// Goods counts live on the game's item records, indexed by id, so a change shows wherever
		// that record is read.
		Item item = (Item) Game.getInstance().getGameDataAddin().getItems()[id];
		item.setCount(Math.max(0, item.getCount() + delta));
	}

	public void addEquipment(short id, int delta) {
		// A missing entry counts as 0, and a loss larger than the count stores 0: 3 with delta -5
		// gives 0.
		equipment.put(id, Math.max(0, getEquipment(id) + delta));
	}

	public int getEquipment(short id) {
		Integer count = equipment.get(id);
		return count != null ? count : 0;
	}
}
