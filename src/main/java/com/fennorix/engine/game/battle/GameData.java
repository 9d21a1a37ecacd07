package com.fennorix.engine.game.battle;

import com.fennorix.engine.core.data.Counter;
import com.fennorix.engine.core.data.GameRecord;
import com.fennorix.engine.core.data.Item;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's constants for battle, its items, counters and texts.
 */
public class GameData {
	private int defenseFactor;
	private byte physicalReduction;
	private byte magicReduction;
	private int evadeBonus;
	private int critResistBonus;
	private GameRecord[] items;
	private GameRecord[] counters;
	private String[] texts;

	/**
	 * Reads defense factor (int), physical and magic reduction (bytes), evade and critical resist
	 * bonus (ints), then the items, the counters and the texts, each a short count first.
	 */
	public void load(DataInputStream dis) throws IOException {
		// Fields are read in a fixed order with no tags, so this order must match the stream
		// exactly.
		defenseFactor = dis.readInt();
		physicalReduction = dis.readByte();
		magicReduction = dis.readByte();
		evadeBonus = dis.readInt();
		critResistBonus = dis.readInt();
		// Counts are signed shorts; a value read as negative makes the array creation throw.
		items = new GameRecord[dis.readShort()];
		for (int i = 0; i < items.length; i++) {
			// Items are stored as Item, which Inventory casts back to when counting goods.
			items[i] = new Item();
			items[i].load(dis);
		}
		counters = new GameRecord[dis.readShort()];
		for (int i = 0; i < counters.length; i++) {
			counters[i] = new Counter();
			counters[i].load(dis);
		}
		texts = new String[dis.readShort()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = dis.readUTF();
		}
	}

	public int getDefenseFactor() {
		return defenseFactor;
	}

	public byte getPhysicalReduction() {
		return physicalReduction;
	}

	public byte getMagicReduction() {
		return magicReduction;
	}

	public int getEvadeBonus() {
		return evadeBonus;
	}

	public int getCritResistBonus() {
		return critResistBonus;
	}

	public GameRecord[] getItems() {
		return items;
	}

	public GameRecord[] getCounters() {
		return counters;
	}

	public String getText(int id) {
		return texts[id];
	}
}
