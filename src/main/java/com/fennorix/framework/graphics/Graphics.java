package com.fennorix.framework.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.fennorix.platform.graphics.FontProvider;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Draws on an android Canvas. Drawing made while a layer (0 and up) is set waits and is drawn at
 * end(), above the rest, lower layers first; a tint colours images, -1 meaning none.
 */
public class Graphics {
	/** drawString anchors: centred horizontally, right-aligned, and text above the point. */
	public static final int HCENTER = 1;
	public static final int RIGHT = 8;
	public static final int ABOVE = 16;

	private Canvas canvas;
	/**
	 * Opaque black until setColor is called.
	 */
	private int color = 0xff000000;
	/**
	 * -1 means no tint. As a colour it is opaque white, so white itself cannot be set as a tint.
	 */
	private int tint = -1;
	private int layer = -1;
	private int offsetX;
	private int offsetY;
	private final TreeMap<Integer, ArrayList<Runnable>> layers = new TreeMap<Integer, ArrayList<Runnable>>();

	/**
	 * Offsets reset each frame. Waiting layer drawing is left alone here; only end() empties it.
	 */
	public void begin(Canvas canvas) {
		this.canvas = canvas;
		offsetX = 0;
		offsetY = 0;
	}

	/** Draws what waits on the layers. */
	public void end() {
		// A TreeMap iterates keys in ascending order, so lower layers draw first and higher ones
		// land on top.
		for (ArrayList<Runnable> drawing : layers.values()) {
			for (Runnable r : drawing) {
				r.run();
			}
		}
		// Cleared so the next frame does not draw these again.
		layers.clear();
	}

	public void setTintColor(int color) {
		tint = color;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** An RGB colour for text and shapes. */
	public void setColor(int rgb) {
		// Alpha is always forced to ff: 0xff0000 becomes 0xffff0000.
		color = 0xff000000 | rgb;
	}

	/** Moves the origin of what follows. */
	public void translate(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
	}

	/**
	 * Paints and positions are fixed when the closure is made, so later setColor, setTintColor or
	 * translate calls leave it unchanged. The canvas field is read only when it runs, so end() has
	 * to come before the next begin().
	 */
	private void draw(Runnable r) {
		if (layer < 0) {
			r.run();
		} else {
			ArrayList<Runnable> drawing = layers.get(layer);
			if (drawing == null) {
				drawing = new ArrayList<Runnable>();
				layers.put(layer, drawing);
			}
			drawing.add(r);
		}
	}

	/** Draws image with its top left at x, y, mirrored left to right when flipped. */
	public void drawImage(final Bitmap image, int x, int y, boolean flipped, float scaleX, float scaleY) {
		final Matrix m = new Matrix();
		// A negative x scale mirrors about the left edge, so the translation adds the scaled width
		// back. A 10-wide image at scale 2 drawn at x 100 still covers 100 to 120.
		m.setScale(flipped ? -scaleX : scaleX, scaleY);
		m.postTranslate(x + offsetX + (flipped ? image.getWidth() * scaleX : 0), y + offsetY);
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (tint != -1) {
			// SRC_ATOP colours only where the image is opaque, so the image keeps its shape.
			paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
		}
		draw(() -> canvas.drawBitmap(image, m, paint));
	}

	/**
	 * Draws text in the font of FontProvider; with HCENTER x is its middle, with RIGHT its end, else
	 * its start; with ABOVE y is its bottom, else its baseline.
	 */
	public void drawString(final String text, int x, int y, int anchor) {
		// A copy, so setting the colour leaves the shared font paint as it was.
		final Paint paint = new Paint(FontProvider.getFont().paint);
		paint.setColor(color);
		float width = paint.measureText(text);
		// HCENTER is tested first, so with both bits set the text is centred.
		final float tx = x + offsetX - ((anchor & HCENTER) != 0 ? width / 2 : (anchor & RIGHT) != 0 ? width : 0);
		// descent is positive below the baseline, so subtracting it lifts the text until its
		// lowest point sits on y.
		final float ty = y + offsetY - ((anchor & ABOVE) != 0 ? paint.descent() : 0);
		draw(() -> canvas.drawText(text, tx, ty, paint));
	}

	/** A rectangle, outlined or filled, in the current colour. */
	public void drawRect(int x, int y, int width, int height, boolean fill) {
		final Paint paint = shapePaint(fill);
		final float left = x + offsetX;
		final float top = y + offsetY;
		draw(() -> canvas.drawRect(left, top, left + width, top + height, paint));
	}

	/** A circle, outlined or filled, in the current colour. */
	public void drawCircle(int x, int y, float radius, boolean fill) {
		final Paint paint = shapePaint(fill);
		final float cx = x + offsetX;
		final float cy = y + offsetY;
		draw(() -> canvas.drawCircle(cx, cy, radius, paint));
	}

	private Paint shapePaint(boolean fill) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		// The stroke width matters for outlines only.
		paint.setStrokeWidth(2);
		return paint;
	}
}
