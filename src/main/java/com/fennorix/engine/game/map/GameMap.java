package com.fennorix.engine.game.map;

import com.fennorix.base.util.geom.Rect;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A grid of tiles in layers. Layer 2 holds the solid tiles (values 1 and 127), layer 4 the cells
 * that actors occupy. Instance calls take cells or pixels as named; the camera, the part of the
 * map on screen, is shared by all maps.
 */
public class GameMap {
	public static final byte SOLID_LAYER = 2;
	public static final byte OCCUPANCY_LAYER = 4;

	/**
	 * Camera and view state are shared by all maps, and each load puts the camera back to 0, 0.
	 */
	private static int cameraX;
	private static int cameraY;
	private static int prevCameraX;
	private static int prevCameraY;
	private static int screenX;
	private static int screenY;
	private static int viewWidth;
	private static int viewHeight;
	private static boolean autoScroll;
	private static byte scrollDirection;
	private static short scrollInterval;
	private static int scrollSpeed;

	private short columns;
	private short rows;
	private short tileWidth;
	private short tileHeight;
	private int flags;
	private byte[][] layers;

	/**
	 * Reads columns, rows, tile width and height (shorts), flags (int), autoscroll (boolean,
	 * direction byte, interval short, speed short), then a layer count (byte) and each layer's
	 * cells, row by row.
	 */
	public void load(DataInputStream dis) throws IOException {
		columns = dis.readShort();
		rows = dis.readShort();
		tileWidth = dis.readShort();
		tileHeight = dis.readShort();
		flags = dis.readInt();
		// The scroll settings are shared too, so the last map loaded sets them.
		autoScroll = dis.readBoolean();
		scrollDirection = dis.readByte();
		scrollInterval = dis.readShort();
		scrollSpeed = dis.readShort();
		int count = dis.readByte();
		// At least five layers are made so the occupancy layer exists when the file has fewer; a
		// count of 3 gives layers 3 and 4 all zero.
		layers = new byte[Math.max(count, OCCUPANCY_LAYER + 1)][columns * rows];
		for (int i = 0; i < count; i++) {
			dis.readFully(layers[i]);
		}
		cameraX = 0;
		cameraY = 0;
		prevCameraX = 0;
		prevCameraY = 0;
	}

	public short getTileWidth() {
		return tileWidth;
	}

	public short getTileHeight() {
		return tileHeight;
	}

	public short getColumns() {
		return columns;
	}

	public short getRows() {
		return rows;
	}

	public int getWidth() {
		return columns * tileWidth;
	}

	public int getHeight() {
		return rows * tileHeight;
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	/** The value of a cell; 0 outside the map. */
	public byte getTile(byte layer, int col, int row) {
		if (col < 0 || row < 0 || col >= columns || row >= rows) {
			return 0;
		}
		// Cells are stored row by row: col 2, row 1 on a 10-column map is index 12.
		return layers[layer][row * columns + col];
	}

	/** The value of the cell under pixel x, y. */
	public byte getCellValue(byte layer, short x, short y) {
		// Division truncates toward zero, so a pixel from -tileWidth + 1 to -1 falls in column or
		// row 0, inside the map.
		return getTile(layer, x / tileWidth, y / tileHeight);
	}

	public void setOccupancy(short x, short y, byte value) {
		int col = x / tileWidth;
		int row = y / tileHeight;
		// Writes outside the map are dropped.
		if (col >= 0 && row >= 0 && col < columns && row < rows) {
			layers[OCCUPANCY_LAYER][row * columns + col] = value;
		}
	}

	public void clearOccupancy(short x, short y) {
		setOccupancy(x, y, (byte) 0);
	}

	private boolean isSolid(byte layer, short x, short y) {
		byte tile = getCellValue(layer, x, y);
		return tile == 1 || tile == 127;
	}

	/** Map for a solid tile under pixel x, y, Actor for an occupied cell, else None. */
	public CollisionType checkCollision(short x, short y) {
		if (isSolid(SOLID_LAYER, x, y)) {
			return CollisionType.Map;
		}
		return getCellValue(OCCUPANCY_LAYER, x, y) != 0 ? CollisionType.Actor : CollisionType.None;
	}

	/** Whether pixel x, y is solid, or, with occupied, taken by an actor. */
	public boolean isBlocked(short x, short y, boolean occupied) {
		return isSolid(SOLID_LAYER, x, y) || occupied && getCellValue(OCCUPANCY_LAYER, x, y) != 0;
	}

	/**
	 * Whether a fall or rise to pixel x, y stops: on a solid tile of the given layer, or, with
	 * occupied, on an actor's cell (with oddOnly only odd occupancy values count).
	 */
	public boolean checkFall(short x, short y, boolean occupied, byte layer, boolean oddOnly) {
		if (isSolid(layer, x, y)) {
			return true;
		}
		byte cell = getCellValue(OCCUPANCY_LAYER, x, y);
		// With oddOnly, an even occupancy value lets the fall pass: 2 passes, 3 stops it.
		return occupied && cell != 0 && (!oddOnly || cell % 2 != 0);
	}

	/** Where the view is on the screen, in screen pixels. */
	public Rect getViewport() {
		return new Rect(screenX, screenY, viewWidth, viewHeight);
	}

	/** Centres the camera on pixel x, y, kept within the map. */
	public void setView(short x, short y) {
		// The lower bound is applied last, so a map narrower than the view keeps the camera at 0.
		// With x 100 and a view 320 wide, 100 - 160 = -60 is clamped to 0.
		cameraX = clamp(x - viewWidth / 2, getWidth() - viewWidth);
		cameraY = clamp(y - viewHeight / 2, getHeight() - viewHeight);
	}

	/**
	 * One frame of camera: with autoscroll it moves by the scroll speed every interval frames,
	 * else it follows x, y; it stays within the map either way.
	 */
	public void updateCamera(int frame, int x, int y) {
		// Saved before any move, so the previous camera is always last frame's.
		prevCameraX = cameraX;
		prevCameraY = cameraY;
		if (!autoScroll) {
			setView((short) x, (short) y);
		} else if (scrollInterval > 0 && frame % scrollInterval == 0) {
			// Directions 0 and 2 move toward smaller values, others toward larger; below 2 moves
			// along y, else along x.
			int step = scrollDirection == 0 || scrollDirection == 2 ? -scrollSpeed : scrollSpeed;
			if (scrollDirection < 2) {
				cameraY = clamp(cameraY + step, getHeight() - viewHeight);
			} else {
				cameraX = clamp(cameraX + step, getWidth() - viewWidth);
			}
		}
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	/** Places the view on the screen. */
	public static void setViewport(int x, int y, int width, int height) {
		screenX = x;
		screenY = y;
		viewWidth = width;
		viewHeight = height;
	}

	public static int getCameraX() {
		return cameraX;
	}

	public static int getCameraY() {
		return cameraY;
	}

	public static int getCameraRight() {
		return cameraX + viewWidth;
	}

	public static int getCameraBottom() {
		return cameraY + viewHeight;
	}

	public static int getPrevCameraX() {
		return prevCameraX;
	}

	public static int getPrevCameraY() {
		return prevCameraY;
	}

	public static int getScreenX() {
		return screenX;
	}

	public static int getScreenY() {
		return screenY;
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	public static boolean isAutoScroll() {
		return autoScroll;
	}

	public static short getScrollInterval() {
		return scrollInterval;
	}

	public static int getScrollSpeed() {
		return scrollSpeed;
	}

	public static byte getScrollDirection() {
		return scrollDirection;
	}
}
