package com.fennorix.engine.actor;

import com.fennorix.engine.game.scene.SceneContext;

/**
 * An actor the player controls; its extra info is read with it from the game data.
 */
public class PlayerActor extends SpriteActor {
	private int extraInfo;

	public PlayerActor(SceneContext context, int extraInfo) {
		super(context);
		this.extraInfo = extraInfo;
	}

	@Override
	protected SpriteActor create() {
		return new PlayerActor(getContext(), extraInfo);
	}

	public int getExtraInfo() {
		return extraInfo;
	}
}
