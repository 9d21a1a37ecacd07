/*
 * Script command that updates one global counter chosen by counterId. execute reads the counter's
 * current value and applies op (add, set, random set, random add, subtract or random subtract)
 * using value and maxValue. It then writes the result back, and does nothing when the counter
 * table is null. The actor argument is unused.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.data.Counter;
import com.fennorix.engine.core.data.GameRecord;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 修改计数器
 * 
 *
 */
public class ModifyCounter extends ScriptCommand implements Instruction {

	

	// 计数器索引
	private short counterId;
	// 操作类型
	private byte op;
	// 值
	private int value;
	// 最大值
	private int maxValue;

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

		// 索引
		counterId = dis.readShort();
		// 操作类型
		op = dis.readByte();
		// 修改值
		value = dis.readInt();
		// 最大值
		maxValue = dis.readInt();

	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		// 所有计数器
		GameRecord[] counters = gameData.getCounters();

		//counters
		if(counters != null) {
			
			//从当前计数器数获取某个计数器
			Counter counter = (Counter)counters[counterId];

			// 当前值
			int value = counter.getValue();

			// The local value shadows the field, and this.value is the operand read from the
			// stream.
			switch (op) {
			// 增加
			case 0:
				value += this.value;
				break;
			// 置值
			case 1:
				value = this.value;
				break;
			// 随机置值
			case 2:
				// The random range is value..maxValue inclusive: value 1 and max 6 give
				// Math.random()*6+1, so 1 to 6.
				value = (int) (Math.random() * (maxValue - (this.value - 1)) + this.value);
				break;
			// 随机增加
			case 3:
				value += (int) (Math.random()
						* (maxValue - (this.value - 1)) + this.value);
				break;
			// 减少
			case 4:
				value -= this.value;
				break;
			// 随机减少
			case 5:
				value -= (int) (Math.random()
						* (maxValue - (this.value - 1)) + this.value);
				break;
			// Unknown op codes leave the current value as it is, but setValue still writes it
			// back.
			default:

			}// end switch

			counter.setValue(value);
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
