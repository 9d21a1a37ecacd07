package com.fennorix.engine.core.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A record of the game data, such as an item or a counter.
 */
public abstract class GameRecord {
	public abstract void load(DataInputStream dis) throws IOException;
}
