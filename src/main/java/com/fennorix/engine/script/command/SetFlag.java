/*
 * Script command that sets or clears one bit of an actor's flags. load reads the target, the bit
 * number and the on/off switch, and init resolves the target to a substitute. execute acts on that
 * substitute when one is present.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置标记位
 * 
 *
 */
public class SetFlag  extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//标记位
	private byte flagBit;
	//开
	private boolean on;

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
		
		target = dis.readShort();
		// The bit number is used as a shift count, and Java masks int shifts to the low five bits,
		// so 32 acts like 0.
		flagBit = dis.readByte();
		on = dis.readBoolean();
		
		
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
		
		//打开
		if(on){
			// The bit number becomes a mask: flagBit 4 gives 1<<4 = 16.
			actor.setFlag((1<<flagBit));
			
		}else{//或者关闭
			actor.clearFlag((1<<flagBit));
			
		}//end if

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
