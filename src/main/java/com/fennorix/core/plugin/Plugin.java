package com.fennorix.core.plugin;

/**
 * A part that the host loads and later unloads.
 */
public abstract class Plugin {
	public abstract void unload();
}
