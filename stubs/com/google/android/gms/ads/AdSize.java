/*
 * Stand-in for the ad service's banner sizes (stubs/).
 */
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard 320 x 50 banner. */
	public static final AdSize g = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
