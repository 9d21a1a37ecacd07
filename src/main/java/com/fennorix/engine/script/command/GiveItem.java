/*
 * Script command that changes the inventory count of an item or a piece of equipment, chosen by
 * kind 0 or 1. load reads the kind, id, op, amount and maximum. execute turns op into a signed
 * delta and passes it to the inventory. The actor argument is not used.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.core.data.GameRecord;
import com.fennorix.engine.core.data.Item;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.core.world.World;
import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.core.world.entity.Inventory;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 给予物品
 * 
 *
 */
public class GiveItem extends ScriptCommand implements Instruction {

	//物品和装备类型
	private byte kind;
	// 物品Id
	private short itemId;
	// 操作类型
	private byte op;
	// 值
	private int amount;
	// 最大值
	private int maxAmount;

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

		kind = dis.readByte();
		// 物品Id
		itemId = dis.readShort();
		// 操作类型
		op = dis.readByte();
		// 修改值
		amount = dis.readInt();
		// 最大值
		maxAmount = dis.readInt();

	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		Inventory inventory = World.getInventory();

		//保存临时值
		int itemDelta = 0;
		
		switch (kind) {
		//给物品
		case 0:{
			GameRecord[] itemTypes = gameData.getItems();
			if (itemTypes != null) {
				Item item = (Item) itemTypes[itemId];
				
				switch (op) {
				// 增加
				case 0:
					itemDelta = 0 + this.amount;
					break;
				// 减少
				case 4:
					itemDelta = 0 - this.amount;
					break;
				// 置值
				case 1:
					// Set-to-value turns the target into a delta from the current count: a target
					// of 10 with 3 held adds 7.
					itemDelta = this.amount - item.getCount();
					break;
				// 随机
				case 3:
					// Random ops pick an integer from amount to maxAmount inclusive: amount 2 and
					// max 5 give Math.random()*4+2, truncated to 2..5.
					itemDelta = 0 + (int) (Math.random()
							* (maxAmount - (amount - 1)) + amount);
					break;
				// 随机
				case 5:
					itemDelta = 0 - (int) (Math.random()
							* (maxAmount - (amount - 1)) + amount);
					break;
				// 随机
				case 2:
					itemDelta = (int) (Math.random() * (maxAmount - (amount - 1)) + amount)
							- item.getCount();
					break;
				default:

				}// end switch
				
				// Skipped when the item table is null, and an op not listed leaves the delta at 0.
				inventory.addGoods(itemId, itemDelta);
		
		
			}//end if
			
			
		//end case
		}
			break;
		//给装备
		case 1:{
	
			//保存临时值
			int equipmentDelta = 0;

			// Equipment has no set-to-value ops 1 and 2, so those fall to the default and add 0.
			switch (op) {
			// 增加
			case 0:
				equipmentDelta = amount;
				break;
			// 减少
			case 4:
				equipmentDelta = -amount;
				break;
			// 随机
			case 3:
				equipmentDelta = (int) (Math.random() * (maxAmount - (amount - 1)) + amount);
				break;
			// 随机
			case 5:
				equipmentDelta = -(int) (Math.random()
						* (maxAmount - (amount - 1)) + amount);
				break;
			default:

			}// end switch
			
			//增添数量
			inventory.addEquipment(itemId, equipmentDelta);

			//end case
		}
			break;
		}//end switch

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
