package com.fennorix.engine.actor;

import com.fennorix.engine.game.scene.SceneContext;

/**
 * An actor of the scene that the player does not control.
 */
public class SpriteActor extends Actor {

	public SpriteActor(SceneContext context) {
		super(context);
	}

	/** A new actor of this class, for clone. */
	protected SpriteActor create() {
		return new SpriteActor(getContext());
	}

	/** A copy with its own base info, properties and custom data, in the same scene. */
	@Override
	public Object clone() {
		SpriteActor copy = create();
		copy.copyFrom(this);
		copy.setLevel(getLevel());
		copy.properties = properties.clone();
		copy.bindData(attributes.clone(), customData.clone());
		copy.loadAnimation();
		copy.initEffects();
		return copy;
	}

	/** Actors here keep no frame table of their own. */
	@Override
	public byte[][] getFrameTable() {
		return null;
	}
}
