package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 精灵位置移动
 * 
 *
 */
public class MoveSprite extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//计算结果保存自定义变量
	private short slot; 
	//操作类型
	private byte op;
	//值
	private int value;
	//最大值
	private int maxValue;
	//是否在移动后，强制更新朝向
	private boolean flag;
	//X,Y索引值
	private short xSlot, ySlot;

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
		// 索引
		slot = dis.readShort();
		// 操作类型
		op = dis.readByte();
		// 修改值
		value = dis.readInt();
		// 最大值
		maxValue = dis.readInt();
		// 是否在移动后，强制更新朝向
		flag = dis.readBoolean();
		// X,Y变量索引
		xSlot = dis.readShort();
		ySlot = dis.readShort();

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

		// 要移动的精灵
		Actor sprite = actor.getLevel().lookup(actor);

		// If the level finds no sprite for the actor, nothing changes, including the slot update.
		if (sprite != null) {
			// 获取当前地图
			GameMap map = actor.getMap();

			// 获得X坐标值、Y坐标值
			short newX = (short) sprite.customData[xSlot];
			// Coordinates come from the sprite's own customData slots and are narrowed to short.
			short newY = (short) sprite.customData[ySlot];

			// 设置位置
			sprite.setPosition(newX, newY);

			if (flag) {
				sprite.setFlag(16);

				// 在地图上标记所在格子
				if (sprite.checkFlag(1)) {
					// setOccupancy writes 0 when the flags value is zero, otherwise 1; sprites without
					// flag 1 mark 2.
					map.setOccupancy(newX, newY, sprite.getFlagsValue() == 0 ? (byte) 0
							: (byte) 1);
				} else {
					map.setOccupancy(newX, newY, (byte) 2);
				}// end if

			} else {
				sprite.clearFlag(16);

			}// end if

			// 执行操作
			switch (op) {
			// 增加
			case 0:
				sprite.customData[slot] += value;
				break;
			// 置值
			case 1:
				sprite.customData[slot] = value;
				break;
			// 随机置值
			case 2:
				// Random set gives value..maxValue inclusive; the update runs after the move.
				sprite.customData[slot] = (int) (Math.random()
						* (maxValue - (value - 1)) + value);
				break;
			// 随机增加
			case 3:
				sprite.customData[slot] += (int) (Math.random()
						* (maxValue - (value - 1)) + value);
				break;
			// 减少
			case 4:
				sprite.customData[slot] -= value;
				break;
			// 随机减少
			case 5:
				sprite.customData[slot] -= (int) (Math.random()
						* (maxValue - (value - 1)) + value);
				break;
			default:

			}// end switch
		}// end if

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
