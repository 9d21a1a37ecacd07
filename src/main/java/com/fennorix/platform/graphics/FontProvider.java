package com.fennorix.platform.graphics;

import com.fennorix.framework.graphics.Font;

/**
 * Holds the game's one font.
 */
public final class FontProvider {
	/**
	 * Shared by every drawString, so setStyle or setScale on it changes all text drawn afterwards.
	 */
	private static final Font font = new Font();

	public static Font getFont() {
		return font;
	}
}
