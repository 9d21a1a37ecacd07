package com.fennorix.engine.script.command;

import com.fennorix.common.script.Instruction;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.core.script.ScriptCommand;
import com.fennorix.engine.core.ui.TextBoxManager;
import com.fennorix.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 显示文本
 * 
 *
 */
public class ShowText extends ScriptCommand implements Instruction {

	// 文本框Id
	private int textId;
	// 显示类型：跟随NPC，还是固定显示在屏幕
	private byte type;
	// X坐标
	private int x;
	// Y坐标
	private int y;
	// 宽度
	private int width;
	// 高度
	private int height;
	// 样式
	private short style;
	// 边距
	private short marginX, marginY;
	// 对齐方式
	private byte align;
	// 目标
	private short target;
	// 持续时间
	private int count;

	// NPC对象
	private Actor anchor;

	/**
	 * 脚本初始化
	 *
	 */
	@Override
	public final void init(Actor actor) {

		super.init(actor);

		//NPC浮于游戏人物上
		if (target != -1) {
			// A target of -1 leaves anchor null at init, so the text box is not tied to any actor.
			anchor = resolveTarget(actor, target);
		}// end if

	}// end

	/**
	 * 加载数据
	 *
	 */
	@Override
	public final void load(DataInputStream dis) throws IOException {

		// 文本框Id
		textId = dis.readInt();
		// 显示类型：跟随NPC，还是固定显示在屏幕
		type = dis.readByte();
		// X坐标
		x = dis.readInt();
		// Y坐标
		y = dis.readInt();
		// 宽度
		width = dis.readInt();
		// 高度
		height = dis.readInt();
		// 样式
		style = dis.readShort();
		// 边距
		marginX = dis.readShort();
		// count is read as a short and widened into an int field, so the stream holds two bytes
		// for it.
		marginY = dis.readShort();
		// 对齐方式
		align = dis.readByte();
		// 目标
		target = dis.readShort();
		// 持续时间
		count = dis.readShort();

	}// end

	/**
	 * 执行
	 */
	@Override
	public final int execute(Actor actor) {

		//如果NPC浮于游戏人物上
		if (target != -1) {
			// After reset the target is resolved again; without one, the running actor is the anchor.
			if (anchor == null) {
				anchor = resolveTarget(actor, target);
				if (anchor != null) {
					anchor = actor.resolveSubstitute(anchor);
				} else {
					anchor = actor;
				}// end if

			}// end if

		}// end if

	//可获取到文本
		String text = Game.getInstance().getText(textId);

		TextBoxManager textBox = TextBoxManager.getInstance();

		// The full overload runs only when both margins are non-negative; a negative margin
		// selects the shorter overload, which takes no height, margins or alignment.
		if (marginX >= 0 && marginY >= 0) {
			textBox.show(text, type, x, y, width,
					height, style, -1, marginX, marginY, align, anchor,
					count);
		} else {
			textBox.show(text, type, x, y, width,
					style, anchor, count);
		}// end if

		return 0;
	}// end
	
	/**
	 * 重置
	 */
	@Override
	public final void reset() {

		super.reset();

		// Clearing anchor makes the next run resolve it again instead of reusing a stale actor.
		anchor = null;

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
