package com.fennorix.engine.core.ui;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.framework.graphics.Font;
import com.fennorix.framework.graphics.Graphics;
import com.fennorix.platform.graphics.FontProvider;

import java.util.ArrayList;

/**
 * Text boxes on the game's screen, each shown for its count of frames: type 0 follows its anchor
 * actor (x, y from the actor), type 1 or one without anchor stays at x, y on the screen. Each game
 * has its own.
 */
public final class TextBoxManager {
	public static final int LINE_HEIGHT = 18;
	private static final int DEFAULT_COLOR = 0x202040;
	private static TextBoxManager instance;

	private static final class TextBox {
		String text;
		byte type;
		int x;
		int y;
		int width;
		int height;
		short style;
		int color;
		short marginX;
		short marginY;
		byte align;
		Actor anchor;
		int count;
	}

	private final ArrayList<TextBox> boxes = new ArrayList<TextBox>();
	private final Game game;

	private TextBoxManager(Game game) {
		this.game = game;
	}

	public static TextBoxManager getInstance() {
		if (instance == null || instance.game != Game.getInstance()) {
			instance = new TextBoxManager(Game.getInstance());
		}
		return instance;
	}

	/** A box of the given height and margins; align 0 left, 1 centre, 2 right; color -1 default. */
	public void show(String text, byte type, int x, int y, int width, int height, short style, int color,
			short marginX, short marginY, byte align, Actor anchor, int count) {
		TextBox box = new TextBox();
		box.text = text;
		box.type = type;
		box.x = x;
		box.y = y;
		box.width = width;
		box.height = height;
		box.style = style;
		box.color = color == -1 ? DEFAULT_COLOR : color;
		box.marginX = marginX;
		box.marginY = marginY;
		box.align = align;
		box.anchor = anchor;
		box.count = count;
		boxes.add(box);
	}

	/** A box one line high per line of text, without margins, aligned left. */
	public void show(String text, byte type, int x, int y, int width, short style, Actor anchor, int count) {
		show(text, type, x, y, width, text.split("\n").length * LINE_HEIGHT, style, -1, (short) 0, (short) 0,
				(byte) 0, anchor, count);
	}

	/** One frame: boxes whose count has run out go. */
	public void update() {
		for (int i = boxes.size(); --i >= 0;) {
			if (--boxes.get(i).count <= 0) {
				boxes.remove(i);
			}
		}
	}

	public void draw(Graphics g) {
		Font font = FontProvider.getFont();
		for (TextBox box : boxes) {
			int x = box.x;
			int y = box.y;
			if (box.type == 0 && box.anchor != null && !box.anchor.isDisposed()) {
				x += box.anchor.getPosX() - GameMap.getCameraX() + GameMap.getScreenX();
				y += box.anchor.getPosY() - GameMap.getCameraY() + GameMap.getScreenY();
			}
			g.setColor(box.color);
			g.drawRect(x, y, box.width, box.height, true);
			g.setColor(0xffffff);
			font.setStyle((byte) box.style);
			font.setScale(1.0F, 1.0F);
			int textX = box.align == 1 ? x + box.width / 2 : box.align == 2 ? x + box.width - box.marginX : x + box.marginX;
			int lineY = y + box.marginY + LINE_HEIGHT - 4;
			for (String line : box.text.split("\n")) {
				g.drawString(line, textX, lineY, box.align == 1 ? Graphics.HCENTER : box.align == 2 ? Graphics.RIGHT : 0);
				lineY += LINE_HEIGHT;
			}
		}
	}
}
