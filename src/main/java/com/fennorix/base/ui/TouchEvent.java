package com.fennorix.base.ui;

/**
 * A touch on the game screen, in screen pixels; the first taker may consume it.
 */
public class TouchEvent {
	private final int x;
	private final int y;
	private boolean consumed;

	public TouchEvent(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
