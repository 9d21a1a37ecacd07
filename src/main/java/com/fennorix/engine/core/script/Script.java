package com.fennorix.engine.core.script;

import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.game.node.NodeCallback;
import com.fennorix.engine.script.command.Attach;
import com.fennorix.engine.script.command.ChangeMode;
import com.fennorix.engine.script.command.DrawEffect;
import com.fennorix.engine.script.command.GiveItem;
import com.fennorix.engine.script.command.ModifyCounter;
import com.fennorix.engine.script.command.ModifyValue;
import com.fennorix.engine.script.command.MoveSprite;
import com.fennorix.engine.script.command.MoveTo;
import com.fennorix.engine.script.command.PlayEffect;
import com.fennorix.engine.script.command.SetBaseInfo;
import com.fennorix.engine.script.command.SetFlag;
import com.fennorix.engine.script.command.SetFps;
import com.fennorix.engine.script.command.SetPage;
import com.fennorix.engine.script.command.SetPosition;
import com.fennorix.engine.script.command.SetSprite;
import com.fennorix.engine.script.command.SetValue;
import com.fennorix.engine.script.command.ShowDialog;
import com.fennorix.engine.script.command.ShowText;
import com.fennorix.engine.script.command.ShowTips;
import com.fennorix.engine.script.command.Trigger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A list of commands run in order on an actor.
 */
public class Script implements NodeCallback {
	private ScriptCommand[] commands;

	/**
	 * Reads a command count (short), then for each command its code (byte) and its own fields.
	 * Codes: 0 Attach, 1 ChangeMode, 2 DrawEffect, 3 GiveItem, 4 ModifyCounter, 5 ModifyValue,
	 * 6 MoveSprite, 7 MoveTo, 8 PlayEffect, 9 SetBaseInfo, 10 SetFlag, 11 SetFps, 12 SetPage,
	 * 13 SetPosition, 14 SetSprite, 15 SetValue, 16 ShowDialog, 17 ShowText, 18 ShowTips,
	 * 19 Trigger.
	 */
	public void load(DataInputStream dis) throws IOException {
		commands = new ScriptCommand[dis.readShort()];
		for (int i = 0; i < commands.length; i++) {
			commands[i] = create(dis.readByte());
			commands[i].load(dis);
		}
	}

	private static ScriptCommand create(int code) throws IOException {
		switch (code) {
		case 0: return new Attach();
		case 1: return new ChangeMode();
		case 2: return new DrawEffect();
		case 3: return new GiveItem();
		case 4: return new ModifyCounter();
		case 5: return new ModifyValue();
		case 6: return new MoveSprite();
		case 7: return new MoveTo();
		case 8: return new PlayEffect();
		case 9: return new SetBaseInfo();
		case 10: return new SetFlag();
		case 11: return new SetFps();
		case 12: return new SetPage();
		case 13: return new SetPosition();
		case 14: return new SetSprite();
		case 15: return new SetValue();
		case 16: return new ShowDialog();
		case 17: return new ShowText();
		case 18: return new ShowTips();
		case 19: return new Trigger();
		default: throw new IOException("unknown script command " + code);
		}
	}

	/** Inits and executes each command on actor, until one returns nonzero. */
	@Override
	public void run(Actor actor) {
		for (ScriptCommand command : commands) {
			command.init(actor);
			if (command.execute(actor) != 0) {
				break;
			}
		}
		for (ScriptCommand command : commands) {
			command.reset();
		}
	}
}
