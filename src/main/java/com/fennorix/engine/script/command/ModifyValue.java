package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 修改数值
 * 
 *
 */
public class ModifyValue extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	
	//要操作的位置
	private byte slot;
	
	//操作类型
	private byte op;
	
	//值
	private int value;
	
	//最大值
	private int maxValue;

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
		//索引
		slot = dis.readByte();
		//操作类型
		op = dis.readByte();
		//修改值
		value = dis.readInt();
		//最大值
		maxValue = dis.readInt();
		
		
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
		
		//当前值
		int value = actor.getStat(slot);
		
		// Unknown op codes leave the current stat unchanged, but it is still written back.
		switch (op) {
		//增加
		case 0:
			value += this.value;
			break;
		//置值
		case 1:
			value = this.value;
			break;
		//随机置值
		case 2:
			// Random range is value..maxValue inclusive; e.g. value 3, maxValue 5 gives 3, 4 or 5.
			// It assumes maxValue is at least value.
			value = (int) (Math.random() * (maxValue-(this.value-1)) + this.value);
			break;
		//随机增加
		case 3:
			value += (int) (Math.random() * (maxValue-(this.value-1)) + this.value);
			break;
		//减少
		case 4:
			value -= this.value;
			break;
		//随机减少
		case 5:
			value -= (int) (Math.random() * (maxValue-(this.value-1)) + this.value);
			break;
		default:

		}// end switch
		
		// The result goes back through setVitalStat; no clamping to maxValue happens here.
		actor.setVitalStat(slot, value);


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
