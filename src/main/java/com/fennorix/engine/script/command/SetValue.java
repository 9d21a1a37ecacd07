/*
 * Script command that sets the actor's tag to a literal int from the stream, or to the actor's
 * custom data entry at that index when the variable switch is on.
 */
package com.fennorix.engine.script.command;

import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置数据
 * 
 *
 */
public class SetValue extends ScriptCommand {
	
	//是否为变量
	private boolean useVariable;
	//索引
	private int index;

	/**
	 * 脚本初始化
	 *
	 */
	@Override
	public final void init(Actor actor) {
		
		super.init(actor);

	}// end

	/**
	 * 加载数据
	 *
	 */
	@Override
	public final void load(DataInputStream dis) throws IOException {
		
		//是否为变量
		useVariable = dis.readBoolean();
		//索引
		index = dis.readInt();
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//如果是变量
		if (useVariable) {
			// Here index selects a slot: index 3 holding 42 sets the tag to 42.
			actor.setTag(actor.customData[index]);
		} else {
			actor.setTag(index);
		}// end if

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
