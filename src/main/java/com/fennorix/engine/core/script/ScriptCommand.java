package com.fennorix.engine.core.script;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.game.battle.GameData;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One command of a script: loaded once, then inited and executed on an actor each run. A
 * nonzero result ends the run.
 */
public abstract class ScriptCommand {
	/** The actor the command acts on instead of the running one, when it names one. */
	protected Actor substitute;
	protected GameData gameData;

	public void init(Actor actor) {
		gameData = Game.getInstance().getGameDataAddin();
	}

	public abstract void load(DataInputStream dis) throws IOException;

	public abstract int execute(Actor actor);

	/** Forgets what the last run resolved. */
	public void reset() {
		substitute = null;
	}

	/** The actor with that id in actor's scene; null for -1 or when there is none. */
	protected Actor resolveTarget(Actor actor, short id) {
		if (id != -1) {
			for (Object o : actor.getLevel().getActors()) {
				Actor other = (Actor) o;
				if (other.attributes[1] == id) {
					return other;
				}
			}
		}
		return null;
	}
}
