/*
 * Script command that builds a dialog from a file named after its id and shows it, then may hide
 * or close the current scene.
 */
package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.core.ui.DialogManager;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 显示对话框
 * 
 *
 */
public class ShowDialog extends ScriptCommand implements Instruction {
	
	// 显示后对当前画面的操作：1隐藏，2关闭
	private byte dialogOp;
	// 对话框Id
	private short dialogId;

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

		// 显示后对当前画面的操作
		dialogOp = dis.readByte();
		// 对话框Id
		dialogId = dis.readShort();

	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		// 通过文件加载对象
		DialogManager.getInstance().createDialog(dialogId
				+ ".u").showDialog();
		
		//可获得游戏实例
		Game game = Game.getInstance();

		// Dialog id 12 loads 12.u above. Op 1 hides the scene and returns 0, op 2 closes it and
		// returns 1, and any other op leaves the scene and returns 0.
		switch (dialogOp) {
		case 1:
			game.getScene().hide();
			return 0;
		case 2:
			game.getScene().close();
			return 1;
		}// end if
		
		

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
