package com.fennorix.engine.core.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog of the game: a title and a message, closed with OK.
 */
public class GameDialog {
	private final Context context;
	private final String title;
	private final String message;

	GameDialog(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	public void showDialog() {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
