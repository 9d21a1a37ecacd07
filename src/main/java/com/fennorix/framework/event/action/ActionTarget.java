package com.fennorix.framework.event.action;

/**
 * Something an Action can be played on.
 */
public interface ActionTarget {
}
