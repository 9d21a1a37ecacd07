package com.fennorix.app.entry;

/**
 * Texts of the quit dialog.
 */
public final class Strings {
	public static String cancel = "Cancel";
	public static String quit = "Quit";
	public static String download = "Download";
	public static String quitTitle = "Quit the game?";
	public static String ok = "OK";
}
