/*
 * An add-in that supplies a view to display and takes string commands from the game.
 */
package com.fennorix.app.addin.view;

import android.view.View;

import com.fennorix.app.addin.AddinBase;

public abstract class ViewAddin extends AddinBase {	
	public abstract View getView();	
	public abstract void onCommand(String cmd);	
}
