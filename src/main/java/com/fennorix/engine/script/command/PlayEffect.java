/*
 * Script command that plays one effect, chosen by a byte id, on an actor through the shared effect
 * group. That group is fetched from the game's resources when the command object is built. load
 * reads the target and effect id, and init resolves the target to a substitute. execute plays the
 * effect on that substitute or on the running actor.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.effect.EffectGroup;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 播放特效
 * 
 *
 */
public class PlayEffect  extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//播放的特效Id
	private byte arg;
	
	//特效组
	private EffectGroup effects = (EffectGroup) Game.getInstance().getResource(Game.EFFECT_GROUP);

	/**
	 * 脚本初始化
	 *
	 */
	@Override
	public final void init(Actor actor) {
		
		super.init(actor);
		
		//解析变成时的替换对象
		substitute = resolveTarget(actor, target);

	}// end

	/**
	 * 加载数据
	 *
	 */
	@Override
	public final void load(DataInputStream dis) throws IOException {
		
		//要操作的目标对象
		target = dis.readShort();
		//播放的特效Id
		arg = dis.readByte();
		
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//如果有替换的对象
		if (substitute != null) {
			actor = actor.resolveSubstitute(substitute);
		
		}// end if
		
		//播放相应的特效
		effects.play(actor, arg);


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
