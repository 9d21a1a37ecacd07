/*
 * Script command that reads one byte from the stream and passes it to the game's setFps on
 * execute. The actor is not used and no target is resolved.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置游戏帧
 *
 */
public class SetFps extends ScriptCommand implements Instruction {
	
	//帧率
	private byte fps;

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
		
		// Read as a signed byte, so stored values above 127 arrive negative.
		fps = dis.readByte();
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//设置游戏帧
		Game.getInstance().setFps(fps);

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
