package com.fennorix.engine.core.action;

import com.fennorix.framework.event.action.Action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's actions by number.
 */
public class ActionSet {
	private Action[] actions;

	public void load(DataInputStream dis) throws IOException {
		actions = new Action[dis.readShort()];
		for (int i = 0; i < actions.length; i++) {
			actions[i] = new Action();
			actions[i].load(dis);
		}
	}

	public Action getAction(short index) {
		return actions[index];
	}
}
