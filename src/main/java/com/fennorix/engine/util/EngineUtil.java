package com.fennorix.engine.util;

import com.fennorix.engine.app.Game;

/**
 * Small engine helpers.
 */
public final class EngineUtil {

	public static boolean hasBit(int value, int mask) {
		// True when any bit of mask is set, not only when all of them are.
		return (value & mask) != 0;
	}

	/**
	 * Facings are 0 up, 1 down, 2 left and 3 right; others have no opposite and stay.
	 */
	public static byte oppositeFacing(byte facing) {
		switch (facing) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			return 3;
		case 3:
			return 2;
		default:
			return facing;
		}
	}

	/**
	 * A number names an entry of the game's text table; any other string is the text itself.
	 */
	public static String getText(String s) {
		// Digits only, so "-3" or " 12" stay literal text. A digit run past int range makes
		// parseInt throw.
		if (s != null && s.matches("\\d+")) {
			return Game.getInstance().getText(Integer.parseInt(s));
		}
		return s;
	}
}
