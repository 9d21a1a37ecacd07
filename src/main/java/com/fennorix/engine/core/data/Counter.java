package com.fennorix.engine.core.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A number the game keeps, such as a story step.
 */
public class Counter extends GameRecord {
	private int value;

	@Override
	public void load(DataInputStream dis) throws IOException {
		value = dis.readInt();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
