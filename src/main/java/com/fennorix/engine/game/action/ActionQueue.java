package com.fennorix.engine.game.action;

import com.fennorix.framework.event.action.Action;
import com.fennorix.framework.event.action.ActionFilter;
import com.fennorix.framework.event.action.ActionTarget;
import com.fennorix.framework.graphics.Graphics;

import java.util.ArrayList;

/**
 * The actions playing on one target, one after another: each draw of the target is moved by the
 * current action's offset for that frame.
 */
public class ActionQueue {
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private int frame;
	private int offsetX;
	private int offsetY;

	/** Queues action after those already playing. */
	public void add(Action action) {
		actions.add(action);
	}

	/**
	 * Plays action on target when triggered at x, y: with filtered, only if the filter lets it
	 * reach the target; with blocking, only if nothing plays; queued waits for what plays, else
	 * it replaces it. Returns whether the action was taken.
	 */
	public boolean trigger(Action action, ActionTarget target, int x, int y, boolean filtered, boolean blocking,
			boolean queued, ActionFilter filter) {
		// With no filter given, a filtered trigger is never refused here.
		if (filtered && filter != null && !filter.accept(target, x, y)) {
			return false;
		}
		if (blocking && !actions.isEmpty()) {
			return false;
		}
		// Replacing restarts at frame 0, so the new action begins at its first offset.
		if (!queued) {
			actions.clear();
			frame = 0;
		}
		add(action);
		return true;
	}

	public void beginDraw(Graphics g) {
		if (actions.isEmpty()) {
			return;
		}
		Action action = actions.get(0);
		// frame indexes both offset arrays, so an action needs at least as many y offsets as x
		// offsets.
		offsetX = action.getXOffsets()[frame];
		offsetY = action.getYOffsets()[frame];
		g.translate(offsetX, offsetY);
	}

	/** Undoes beginDraw's offset and steps to the next frame. */
	public void endDraw(Graphics g) {
		if (actions.isEmpty()) {
			return;
		}
		// Undoes the offset stored by beginDraw, so each beginDraw must pair with one endDraw.
		g.translate(-offsetX, -offsetY);
		// The x offsets' length is the action's frame count; after its last frame the next queued
		// action starts at frame 0.
		if (++frame >= actions.get(0).getXOffsets().length) {
			actions.remove(0);
			frame = 0;
		}
	}

	public void dispose() {
		actions.clear();
	}
}
