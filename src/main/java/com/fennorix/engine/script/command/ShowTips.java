/*
 * Script command that looks up a text by id and adds it as a tip on an actor, with a type,
 * position, size and offset. load reads all fields in a fixed order, and init resolves the target
 * to a substitute. execute adds the tip to that substitute when one was found, otherwise to the
 * running actor.
 */
package com.fennorix.engine.script.command;

import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 信息提示
 * 
 *
 */
public class ShowTips extends ScriptCommand {
	
	//目标对象
	private short target;
	//提示信息Id
	private int textId;
	//提示类型
	private byte tipType;
	//X,Y坐标
	private int x, y;
	//宽，高，X,Y偏移
	private short width, height, offsetX, offsetY;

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
		
		//目标对象
		target = dis.readShort();
		//提示信息Id
		textId = dis.readInt();
		//提示类型
		tipType = dis.readByte();
		//X,Y坐标
		x = dis.readInt();
		// Position is read as ints, while size and offset are read as shorts.
		y = dis.readInt();
		//宽，高，X,Y偏移
		width = dis.readShort();
		height = dis.readShort();
		offsetX = dis.readShort();
		offsetY = dis.readShort();
		
		
	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//若是NPC客串
		if (substitute != null) {
			actor = actor.resolveSubstitute(substitute);
		}// end if
		
		//读取文本信息
		String text = Game.getInstance().getText(textId);

		//增添提示文本
		actor.addTipsText(text, x, y, tipType, width, height, offsetX, offsetY);


		return 0;
	}


}// end class
