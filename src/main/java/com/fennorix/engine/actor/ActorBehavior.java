package com.fennorix.engine.actor;

import com.fennorix.base.ui.AnimationPlayer;
import com.fennorix.engine.game.sprite.SpriteLibrary;
import com.fennorix.framework.graphics.Graphics;

/**
 * What an actor shows outside its scene: its sprites, drawn through a player of their own.
 */
public interface ActorBehavior {
	SpriteLibrary getTileSet();

	void draw(Graphics g, AnimationPlayer player, int x, int y, float scaleX, float scaleY);

	void draw(Graphics g, AnimationPlayer player, int x, int y, float scaleX, float scaleY, boolean fromBase);

	boolean isLandscape();

	void notifyOthers();
}
