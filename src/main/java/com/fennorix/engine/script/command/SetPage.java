package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置状态
 * 
 *
 */
public class SetPage extends ScriptCommand implements Instruction {
	
	//状态Id
	private short pageId;
	//允许
	private byte facing;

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
		
		//状态Id
		pageId = dis.readShort();
		//允许
		facing = dis.readByte();
		
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//切换状态
		actor.setState(pageId);
		//设置方向
		actor.setFacing(facing, false);

		// Always returns 0; both calls run unconditionally.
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
