/*
 * Flips the music setting, saves the audio settings, applies the new state to SoundPlayer and
 * updates the toggle's look, in that order, before base handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class ToggleMusicListener extends BaseClickListener {
	final ImageButton button;
	final Image icon;
	ToggleMusicListener(ImageButton button, Image icon) {
		this.button = button;
		this.icon = icon;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// musicOff stores the off state, so SoundPlayer receives its negation.
		GameContext.settings.musicOff = !GameContext.settings.musicOff;
		GameMenuScreen.saveAudioSettings();
		SoundPlayer.setMusicEnabled(!GameContext.settings.musicOff);
		GameState2.updateToggle(button, icon, GameContext.settings.musicOff);
		super.clicked(event, x, y);
	}
}
