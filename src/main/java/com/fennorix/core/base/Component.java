package com.fennorix.core.base;

/**
 * A part that receives the host's events.
 */
public interface Component {
	void onEvent(Object ev);
}
