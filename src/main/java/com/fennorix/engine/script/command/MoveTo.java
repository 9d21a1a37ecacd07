/*
 * Script command that recentres the map view from the actor's attributes 7 and 8, then places the
 * actor at the camera origin plus a fixed offset. init turns the target from the stream into a
 * substitute, and execute acts on that substitute when one was resolved.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 移动到（地图）
 * 
 *
 */
public class MoveTo extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//位移X,Y
	private short offsetX, offsetY;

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
		//X,Y位移
		offsetX = dis.readShort();
		offsetY = dis.readShort();
		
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

		GameMap map = actor.getMap();

		//以属性7、8设置地图视图
		map.setView(actor.attributes[7],
				actor.attributes[8]);

		// Position is camera plus offset, cast to short: camera (200, 120) with offset (16, 0)
		// gives (216, 120).
		actor.setPosition((short) (GameMap.getCameraX() + offsetX),
				(short) (GameMap.getCameraY() + offsetY));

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
