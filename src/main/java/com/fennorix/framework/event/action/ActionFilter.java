package com.fennorix.framework.event.action;

/**
 * Decides whether an action triggered at a point reaches its target.
 */
public interface ActionFilter {
	/**
	 * x, y is the trigger point. Returning false keeps the action from this target.
	 */
	boolean accept(ActionTarget target, int x, int y);
}
