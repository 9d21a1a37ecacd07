package com.fennorix.core.plugin;

/**
 * Marks a part that the host starts itself.
 */
public interface Startable {
}
