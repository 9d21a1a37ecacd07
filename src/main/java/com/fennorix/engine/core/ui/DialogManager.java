package com.fennorix.engine.core.ui;

import com.fennorix.core.util.ByteUtils;
import com.fennorix.engine.app.Game;
import com.fennorix.platform.res.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the game's dialogs from the assets dialogs/<name>: UTF-8 text, the first line the title
 * and the rest the message.
 */
public final class DialogManager {
	private static final DialogManager instance = new DialogManager();

	public static DialogManager getInstance() {
		return instance;
	}

	public GameDialog createDialog(String name) {
		String text;
		try {
			InputStream in = AssetLoader.openAsset("dialogs/", name);
			text = new String(ByteUtils.readBytes(in), "UTF-8");
			in.close();
		} catch (IOException ex) {
			throw new IllegalStateException("no dialog " + name, ex);
		}
		int end = text.indexOf('\n');
		String title = end < 0 ? text : text.substring(0, end);
		String message = end < 0 ? "" : text.substring(end + 1).trim();
		return new GameDialog(Game.getInstance().getView().getContext(), title, message);
	}
}
