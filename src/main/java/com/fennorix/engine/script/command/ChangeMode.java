package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 模式修改
 * 
 *
 */
public class ChangeMode  extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	
	//值
	private short value;
	
	//操作类型
	private byte op;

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
		//操作类型
		op = dis.readByte();
		//修改值
		value = dis.readShort();
		
		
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
		
		//选择模式操作
		switch (op) {
		//增加
		case 0:
			// value is a link id; op 1 removes that id, op 2 clears all links whatever the value.
			actor.addLink(value);
			break;
		//移除
		case 1:
			actor.removeLink(value);
			break;
		//清楚
		case 2:
			actor.clearLinks();
			break;
		// Unknown ops leave links untouched.
		default:
			
		}// end switch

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
