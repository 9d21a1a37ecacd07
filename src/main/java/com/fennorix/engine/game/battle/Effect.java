package com.fennorix.engine.game.battle;

import com.fennorix.engine.app.Game;
import com.fennorix.engine.game.sprite.Animation;
import com.fennorix.engine.game.sprite.AnimationState;
import com.fennorix.engine.game.sprite.SpriteLibrary;
import com.fennorix.framework.graphics.Graphics;

/**
 * A visual effect on an actor: animation id of animation set type, played at the actor, or at a
 * map position when one is given (0x8000 meaning none), moved by the offset and mirrored with
 * the actor. It is finished after params[0] passes (one without params), on its layer.
 */
public class Effect {
	/**
	 * As x, this marks an effect with no map position, which then follows the actor.
	 */
	private static final short NO_POSITION = (short) 0x8000;

	private SpriteLibrary library;
	private AnimationState player;
	private Animation animation;
	private boolean active;
	private byte layer;
	private short[] params;
	private short offsetX;
	private short offsetY;
	private short x;
	private short y;
	private short originX;
	private short originY;
	private int passes;

	public void prepare() {
		// The library and player are made on the first prepare and kept until dispose.
		if (player == null) {
			library = Game.getInstance().getContext().getSpriteLibrary();
			player = new AnimationState(library);
		}
		player.reset();
		passes = 0;
	}

	public void setLayer(byte layer) {
		this.layer = layer;
	}

	public void setParams(short[] params) {
		this.params = params;
	}

	public void setOffset(short x, short y) {
		offsetX = x;
		offsetY = y;
	}

	public void start(int type, short id, short x, short y) {
		// library is set by prepare, so prepare must come before start.
		animation = library.getAnimationSets()[type].getAnimations()[id];
		this.x = x;
		this.y = y;
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	/** The camera position, for effects placed on the map. */
	public void setOrigin(short x, short y) {
		originX = x;
		originY = y;
	}

	/** Draws the next tick with the actor on screen at x, y. */
	public void draw(Graphics g, int x, int y, boolean flipped) {
		if (this.x != NO_POSITION) {
			// A map position becomes a screen position by subtracting the origin.
			x = this.x - originX;
			y = this.y - originY;
		}
		player.update(animation, null);
		// Each finished pass of the animation counts towards isFinished.
		if (player.hasTicked()) {
			passes++;
		}
		g.setLayer(layer);
		// Mirroring negates only the x offset; the y offset is kept.
		player.draw(g, animation, x + (flipped ? -offsetX : offsetX), y + offsetY, flipped, 1.0F, 1.0F);
		g.setLayer(-1);
	}

	public boolean isFinished() {
		// Without params, or with an empty array, one pass finishes it; params[0] of 0 or less is
		// finished at once.
		return passes >= (params != null && params.length > 0 ? params[0] : 1);
	}

	public void stop() {
		active = false;
	}

	/** Ends the effect at once. */
	public void reset() {
		stop();
		if (player != null) {
			player.reset();
		}
		passes = 0;
	}

	public void dispose() {
		stop();
		if (player != null) {
			player.dispose();
			player = null;
		}
		animation = null;
		library = null;
		params = null;
	}
}
