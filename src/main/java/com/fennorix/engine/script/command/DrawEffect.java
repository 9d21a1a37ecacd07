/*
 * Script command that draws or fills an effect at the actor's position plus a fixed offset, scaled
 * by a percentage held in the actor's custom data. load reads the target, the data index, the
 * offsets and the mode, and init turns the target into a substitute. execute acts on that
 * substitute when present, then calls the game's draw or fill.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 绘制效果
 * 
 *
 */
public class DrawEffect  extends ScriptCommand implements Instruction {
	
	//要操作的目标对象
	private short target;
	//自定义数组值
	private short valueIndex;
	//偏移
	private short dx, dy;
	//效果方式：0绘制，1填充
	private byte mode;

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
		//自定义数组值
		valueIndex = dis.readShort();
		//X,Y偏移
		dx = dis.readShort();
		dy = dis.readShort();
		
		//效果方式
		mode = dis.readByte();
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
		
		//X,Y
		int x =  actor.getPosX() + dx;
		// Example: an actor at (100, 40) with dx 8 and dy -4 draws at (108, 36).
		int y =  actor.getPosY() + dy;
		//自定义值按百分比换算
		float scale = actor.customData[valueIndex]/100.0f;
		
		// A custom value of 150 gives scale 1.5, and any mode other than 0 or 1 draws nothing.
		switch(mode) {
		case 0:
			Game.getInstance().drawEffect(x, y, scale);
			
			break;
		case 1:
			Game.getInstance().fillEffect(x, y, scale);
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
