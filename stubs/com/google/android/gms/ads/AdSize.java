/*
 * Stand-in for the ad service's banner sizes (stubs/).
 */
package com.google.android.gms.ads;

/**
 * Unlike the real AdSize, this stub carries no width or height.
 */
public final class AdSize {
	/** A banner as wide as the screen. */
	public static final AdSize SMART_BANNER = new AdSize();
}
