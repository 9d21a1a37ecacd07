package com.fennorix.base.util;

import java.util.Random;

/**
 * Random rolls and point tests.
 */
public final class MathUtil {
	private static final Random random = new Random();

	/**
	 * True with odds of chance in total, for example 2500 in 10000 for a quarter.
	 */
	public static boolean chance(int chance, int total) {
		return random.nextInt(total) < chance;
	}

	/**
	 * A random value from low to high, both included.
	 */
	public static int randomBetween(int low, int high) {
		return low + random.nextInt(high - low + 1);
	}

	public static boolean inRect(int x, int y, int rx, int ry, int width, int height) {
		return x >= rx && y >= ry && x < rx + width && y < ry + height;
	}
}
