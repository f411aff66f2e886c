/*
 * Click listener that hides the given dialog, then passes the click on to BaseClickListener's own
 * handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class CloseDialogListener extends BaseClickListener {
	final Dialog dialog;
	CloseDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		dialog.hide();
		super.clicked(event, x, y);
	}
}
