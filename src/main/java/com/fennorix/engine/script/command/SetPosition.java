package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置位置
 * 
 *
 */
public class SetPosition extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//模式
	private byte mode;
	//设置位置
	private short pathGroup, pathIndex;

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
		
		// Field order in the stream is target, mode, path group, path index; changing it breaks
		// every stored script.
		target = dis.readShort();
		mode = dis.readByte();
		pathGroup = dis.readShort();
		pathIndex = dis.readShort();
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//如果有替换的对象
		if (substitute != null) {
			// The target resolved at init is looked up again through the running actor on each
			// execution.
			actor = actor.resolveSubstitute(substitute);
		}// end if

		// Any mode other than 0 or 1 does nothing and still returns 0.
		switch (mode) {
		case 0:
			actor.setAnimSequence(pathGroup, pathIndex);
			break;
		case 1:
			// Mode 1 treats pathGroup and pathIndex as customData indices and narrows the stored
			// ints to short.
			actor.setAnimSequence((short) actor.customData[pathGroup],
					(short) actor.customData[pathIndex]);
			break;
		}// end switch
		

		return 0;
	}
	
	/**
	 * 得到执行结果
	 *
	 */
	@Override
	public String toString() {
		
		return super.toString();
		
	}// end
	
	

}// end class
