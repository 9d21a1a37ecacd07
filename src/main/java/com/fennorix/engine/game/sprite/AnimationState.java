package com.fennorix.engine.game.sprite;

import com.fennorix.base.ui.AnimationPlayer;

/**
 * The player an actor or effect keeps for its own current animation.
 */
public class AnimationState extends AnimationPlayer {

	public AnimationState(SpriteLibrary library) {
		super(library, (short) 0, 0, null);
	}

	public void dispose() {
		// Drops the library reference so a disposed state no longer holds the library.
		library = null;
	}
}
