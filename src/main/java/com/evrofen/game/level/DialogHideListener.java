/*
 * On click, hides its dialog and plays the click sound directly, before BaseClickListener's own
 * click handling runs.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class DialogHideListener extends BaseClickListener {
	final Dialog dialog;
	DialogHideListener(Dialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		dialog.hide();
		SoundPlayer.playClick();
		super.clicked(event, x, y);
	}
}
