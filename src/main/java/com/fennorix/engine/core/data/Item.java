package com.fennorix.engine.core.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A kind of goods, with how many of it the player has.
 */
public class Item extends GameRecord {
	private int count;

	@Override
	public void load(DataInputStream dis) throws IOException {
		count = dis.readInt();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
