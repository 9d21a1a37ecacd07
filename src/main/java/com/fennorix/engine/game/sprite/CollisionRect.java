/*
 * Extends Rect with an int of flags for collision shapes. copyTo copies both the bounds and the
 * flags into another CollisionRect, while copyBoundsTo fills any Rect with the bounds only. reset
 * zeroes all five fields.
 */
package com.fennorix.engine.game.sprite;

import com.fennorix.base.util.geom.Rect;

/**
 * A rectangle with flags, for collision shapes.
 */
public class CollisionRect extends Rect {
	private int flags;

	public CollisionRect() {
	}

	public CollisionRect(int x, int y, int width, int height, int flags) {
		super(x, y, width, height);
		this.flags = flags;
	}

	public void reset() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		flags = 0;
	}

	public void copyTo(CollisionRect r) {
		copyBoundsTo(r);
		r.flags = flags;
	}

	public void copyBoundsTo(Rect r) {
		r.x = x;
		r.y = y;
		r.width = width;
		r.height = height;
	}

	public int getFlags() {
		return flags;
	}

	public boolean overlaps(short x, short y, short width, short height) {
		return intersects(x, y, width, height);
	}
}
