/*
 * On click, hides the optional dialog by making it invisible, which skips the fade of
 * Dialog.hide(), then advances the PayManager screen through proceed().
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class HideDialogThenNextListener extends BaseClickListener {
	final Dialog dialog;
	final PayManager screen;
	HideDialogThenNextListener(Dialog dialog, PayManager screen) {
		this.dialog = dialog;
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (dialog != null) dialog.setVisible(false);
		screen.proceed();
		super.clicked(event, x, y);
	}
}
