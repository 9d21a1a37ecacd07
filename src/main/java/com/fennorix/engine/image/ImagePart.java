package com.fennorix.engine.image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One image of a frame, placed relative to the actor; the id names the asset images/<id>.png.
 */
public class ImagePart {
	private short imageId;
	private short x;
	private short y;

	public void load(DataInputStream dis) throws IOException {
		// Three shorts in this order: the image id, then x and y relative to the actor.
		imageId = dis.readShort();
		x = dis.readShort();
		y = dis.readShort();
	}

	public short getImageId() {
		return imageId;
	}

	/**
	 * Changes which asset this part draws without touching its placement.
	 */
	public void setImageId(short id) {
		imageId = id;
	}

	public short getX() {
		return x;
	}

	public short getY() {
		return y;
	}
}
