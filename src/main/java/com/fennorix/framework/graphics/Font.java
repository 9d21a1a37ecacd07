package com.fennorix.framework.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The text style Graphics draws with: style bits 1 bold, 2 italic, and a scale.
 */
public class Font {
	static final float BASE_SIZE = 14f;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Font() {
		paint.setTextSize(BASE_SIZE);
	}

	public void setStyle(byte style) {
		// Masking to BOLD_ITALIC keeps only bits 1 and 2, so any other style bits are ignored.
		paint.setTypeface(Typeface.defaultFromStyle(style & Typeface.BOLD_ITALIC));
	}

	public void setScale(float scaleX, float scaleY) {
		paint.setTextSize(BASE_SIZE * scaleY);
		// The X scale is relative to the size. Scale 2, 1 gives size 14 with text twice as wide.
		paint.setTextScaleX(scaleX / scaleY);
	}
}
