/*
 * Script command that queues an action from the shared action set on an actor. The action set is
 * fetched from game resources when the command object is built. load reads the target and action
 * index, and init turns the target into a substitute. execute looks up the action by index and
 * adds it as an animation event on the substitute or the running actor.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.action.ActionSet;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置精灵
 * 
 *
 */
public class SetSprite extends ScriptCommand implements Instruction {

	// 要操作的目标对象
	private short target;
	// 动作序列下标
	private short index;

	// 动作序列资源
	private ActionSet actions = (ActionSet) Game.getInstance().getResource(Game.ACTION_SET);

	/**
	 * 脚本初始化
	 *
	 */
	@Override
	public final void init(Actor actor) {

		super.init(actor);

		// 解析变成时的替换对象
		substitute = resolveTarget(actor, target);

	}// end

	/**
	 * 加载数据
	 *
	 */
	@Override
	public final void load(DataInputStream dis) throws IOException {

		// 要操作的目标对象
		target = dis.readShort();
		// 动作序列下标
		index = dis.readShort();

	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		// 如果有替换的对象
		if (substitute != null) {
			
			actor = actor.resolveSubstitute(substitute);
		}// end if

		actor.addAnimationEvent(actions.getAction(index));

		return 0;
	}// end

	/**
	 * 得到执行结果
	 *
	 */
	@Override
	public String toString() {

		return super.toString();

	}// end

}// end class
