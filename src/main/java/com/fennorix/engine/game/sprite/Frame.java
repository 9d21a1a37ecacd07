/*
 * Holds one animation frame read from a binary stream: a delay, a list of image parts, four boxes
 * stored as x offset, y offset, width and height from the actor, and the frame's effect values.
 * The box getters place a stored box at an actor position and mirror it for facing 3. draw places
 * each part's image with the same mirroring, and skips any image the SpriteLibrary returns as
 * null. No field changes after load, so every getter returns what the stream held.
 */
package com.fennorix.engine.game.sprite;

import android.graphics.Bitmap;

import com.fennorix.base.util.geom.Rect;
import com.fennorix.engine.image.ImagePart;
import com.fennorix.framework.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One frame of an animation: its image parts, its boxes relative to the actor, and its effect
 * fields (state -1 and tint -1 mean none).
 */
public class Frame {
	private short delay;
	private ImagePart[] parts;
	private short[] collision;
	private byte collisionFlags;
	private short[] body;
	private short[] hit;
	private short[] touch;
	private boolean effect;
	private int tint;
	private short push;
	private short knockback;
	private short power;
	private byte hitType;
	private short shakeLevel;
	private byte dodgeState;
	private byte hurtState;
	private byte guardState;
	private byte deathState;
	private int hitTint;
	private byte hitTintDuration;

	/**
	 * The stream has no field markers, so the fields must be read in exactly this order; a shift
	 * anywhere garbles every later value. The part count is a signed byte, so a stored count above
	 * 127 comes back negative and the array creation throws.
	 */
	public void load(DataInputStream dis) throws IOException {
		delay = dis.readShort();
		parts = new ImagePart[dis.readByte()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new ImagePart();
			parts[i].load(dis);
		}
		collision = readBox(dis);
		collisionFlags = dis.readByte();
		body = readBox(dis);
		hit = readBox(dis);
		touch = readBox(dis);
		effect = dis.readBoolean();
		tint = dis.readInt();
		push = dis.readShort();
		knockback = dis.readShort();
		power = dis.readShort();
		hitType = dis.readByte();
		shakeLevel = dis.readShort();
		dodgeState = dis.readByte();
		hurtState = dis.readByte();
		guardState = dis.readByte();
		deathState = dis.readByte();
		hitTint = dis.readInt();
		hitTintDuration = dis.readByte();
	}

	/**
	 * A box is four shorts: box[0] and box[1] are the x and y offsets from the actor, box[2] the
	 * width and box[3] the height.
	 */
	private static short[] readBox(DataInputStream dis) throws IOException {
		return new short[] { dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort() };
	}

	/** A box at x, y, mirrored about x when facing is 3 (right). */
	private static CollisionRect place(short[] box, int x, int y, int facing, int flags) {
		// Mirroring uses the right edge: for x 40 with offset 2 and width 10, facing 3 gives left
		// 40 - 2 - 10 = 28, spanning 28 to 38, and any other facing gives 42 to 52.
		int left = facing == 3 ? x - box[0] - box[2] : x + box[0];
		return new CollisionRect(left, y + box[1], box[2], box[3], flags);
	}

	/**
	 * Only the collision shape carries flags; the other boxes get 0.
	 */
	public CollisionRect getCollisionShape(int x, int y, int facing) {
		return place(collision, x, y, facing, collisionFlags);
	}

	public Rect getBodyBox(int x, int y, int facing) {
		return place(body, x, y, facing, 0);
	}

	public Rect getHitBox(int x, int y, int facing) {
		return place(hit, x, y, facing, 0);
	}

	public CollisionRect getTouchShape(int x, int y, int facing) {
		return place(touch, x, y, facing, 0);
	}

	/** Draws the image parts with the actor at x, y. */
	public void draw(Graphics g, SpriteLibrary library, int x, int y, boolean flipped, float scaleX, float scaleY) {
		for (ImagePart part : parts) {
			Bitmap image = library.getImage(part.getImageId());
			if (image == null) {
				continue;
			}
			// Flipped parts are placed by their scaled right edge: for x 120, part x 0, width 16
			// and scale 2, left is 120 - 32 = 88, so the image spans 88 to 120.
			int left = flipped ? x - (int) ((part.getX() + image.getWidth()) * scaleX) : x + (int) (part.getX() * scaleX);
			g.drawImage(image, left, y + (int) (part.getY() * scaleY), flipped, scaleX, scaleY);
		}
	}

	public short getDelay() {
		return delay;
	}

	public ImagePart[] getParts() {
		return parts;
	}

	public boolean hasEffect() {
		return effect;
	}

	public int getTint() {
		return tint;
	}

	public short getPush() {
		return push;
	}

	public short getKnockback() {
		return knockback;
	}

	public short getPower() {
		return power;
	}

	public byte getHitType() {
		return hitType;
	}

	public short getShakeLevel() {
		return shakeLevel;
	}

	public byte getDodgeState() {
		return dodgeState;
	}

	public byte getHurtState() {
		return hurtState;
	}

	public byte getGuardState() {
		return guardState;
	}

	public byte getDeathState() {
		return deathState;
	}

	public int getHitTint() {
		return hitTint;
	}

	public byte getHitTintDuration() {
		return hitTintDuration;
	}
}
