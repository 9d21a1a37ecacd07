package com.fennorix.base.util.geom;

/**
 * An axis-aligned rectangle; right and bottom edges are exclusive.
 */
public class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < getRight() && py < getBottom();
	}

	public boolean containsRect(Rect r) {
		return r.x >= x && r.y >= y && r.getRight() <= getRight() && r.getBottom() <= getBottom();
	}

	public boolean intersects(Rect r) {
		return intersects(r.x, r.y, r.width, r.height);
	}

	protected boolean intersects(int rx, int ry, int rw, int rh) {
		return !isEmpty() && rw > 0 && rh > 0 && rx < getRight() && x < rx + rw && ry < getBottom()
				&& y < ry + rh;
	}
}
