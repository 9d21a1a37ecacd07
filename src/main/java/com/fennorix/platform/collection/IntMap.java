package com.fennorix.platform.collection;

import java.util.HashMap;

/**
 * Maps int keys to int values; get answers -1 for a missing key.
 */
public class IntMap {
	private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public int get(int key) {
		Integer value = map.get(key);
		// A stored -1 reads the same as a missing key.
		return value != null ? value : -1;
	}

	public void put(int key, int value) {
		map.put(key, value);
	}

	public void clear() {
		map.clear();
	}
}
