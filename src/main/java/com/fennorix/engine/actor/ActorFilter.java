package com.fennorix.engine.actor;

import com.fennorix.framework.event.action.ActionFilter;
import com.fennorix.framework.event.action.ActionTarget;

/**
 * Lets an action through to an actor whose collision shape holds the point.
 */
public class ActorFilter implements ActionFilter {
	@Override
	public boolean accept(ActionTarget target, int x, int y) {
		return ((Actor) target).getRectNow().contains(x, y);
	}
}
