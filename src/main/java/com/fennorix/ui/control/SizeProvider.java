/*
 * Supplies a screen area's edges as shorts and says whether the area is landscape.
 */
package com.fennorix.ui.control;

public interface SizeProvider {
	short getLeft();
	short getTop();
	short getRight();
	short getBottom();
	boolean isLandscape();
}
