package com.fennorix.engine.game.scene;

import com.fennorix.framework.graphics.Font;
import com.fennorix.framework.graphics.Graphics;
import com.fennorix.platform.graphics.FontProvider;

import java.util.ArrayList;

/**
 * Short texts floating over the map: each starts at a map point plus its offset, in a box of its
 * width and height when both are positive, drifts by its move each frame and goes after
 * LIFETIME frames.
 */
public class TipsLayer {
	public static final int LIFETIME = 40;

	private static final class Tip {
		String text;
		int x;
		int y;
		byte style;
		short width;
		short height;
		short moveX;
		short moveY;
		int age;
	}

	private final ArrayList<Tip> tips = new ArrayList<Tip>();

	public void addTip(int x, int y, String text, long offsetX, long offsetY, byte style, short width,
			short height, short moveX, short moveY) {
		Tip tip = new Tip();
		tip.text = text;
		// The offsets are longs, and the sum is narrowed to int.
		tip.x = (int) (x + offsetX);
		tip.y = (int) (y + offsetY);
		tip.style = style;
		tip.width = width;
		tip.height = height;
		tip.moveX = moveX;
		tip.moveY = moveY;
		tips.add(tip);
	}

	/** One frame: tips drift, and old ones go. */
	public void update() {
		// Walks backward so removing a tip skips none.
		for (int i = tips.size(); --i >= 0;) {
			Tip tip = tips.get(i);
			tip.x += tip.moveX;
			tip.y += tip.moveY;
			// A tip is removed on its 40th update, so with a move of 1 it is last drawn 39 pixels
			// along.
			if (++tip.age >= LIFETIME) {
				tips.remove(i);
			}
		}
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		Font font = FontProvider.getFont();
		for (Tip tip : tips) {
			int x = tip.x - cameraX;
			int y = tip.y - cameraY;
			if (tip.width > 0 && tip.height > 0) {
				g.setColor(0x202040);
				// The box sits above the anchor point and is centred on it, like the text drawn
				// with HCENTER | ABOVE.
				g.drawRect(x - tip.width / 2, y - tip.height, tip.width, tip.height, true);
			}
			g.setColor(0xffffff);
			font.setStyle(tip.style);
			font.setScale(1.0F, 1.0F);
			g.drawString(tip.text, x, y, Graphics.HCENTER | Graphics.ABOVE);
		}
	}
}
