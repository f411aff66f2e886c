/*
 * Menu music toggle. It flips the musicOff flag, saves the settings, tells SoundPlayer and updates
 * the icon, then plays a click.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class MusicToggleListener extends BaseClickListener {

	final GameMenuScreen screen;
	final Image musicImage;

	MusicToggleListener(GameMenuScreen screen, Image musicImage) {
		this.screen = screen;
		this.musicImage = musicImage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameContext.audioSettings.musicOff = !GameContext.audioSettings.musicOff;
		GameMenuScreen.saveAudioSettings();
		// The flag means "off", so SoundPlayer gets its inverse.
		SoundPlayer.setMusicEnabled(!GameContext.audioSettings.musicOff);
		// Uses the screen's musicButton field, which buildButtons sets before adding this
		// listener.
		GameState2.updateToggle(this.screen.musicButton, this.musicImage, GameContext.audioSettings.musicOff);
		SoundPlayer.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
