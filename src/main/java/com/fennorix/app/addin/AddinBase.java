/*
 * Abstract base for add-ins: subclasses receive the host Entry through setEntry, which has to run
 * before anything reads entry, and implement load and unload.
 */
package com.fennorix.app.addin;

import com.fennorix.core.base.Component;
import com.fennorix.core.plugin.Plugin;
import com.fennorix.core.plugin.Startable;
import com.fennorix.app.entry.Entry;

public abstract class AddinBase extends Plugin implements Component, Startable {
	
	public Entry entry;

	public void setEntry(Entry entry){
		this.entry=entry;
	}
	public abstract void load();
	@Override
	public abstract void unload();
}
