/*
 * Menu sound toggle. It flips the soundOff flag, saves the settings, tells SoundPlayer and updates
 * the icon. Unlike the music toggle, it plays no click sound.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class SoundToggleListener extends BaseClickListener {

	final GameMenuScreen screen;
	final ImageButton soundButton;
	final Image soundImage;

	SoundToggleListener(GameMenuScreen screen, ImageButton soundButton, Image soundImage) {
		this.screen = screen;
		this.soundButton = soundButton;
		this.soundImage = soundImage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameContext.audioSettings.soundOff = !GameContext.audioSettings.soundOff;
		GameMenuScreen.saveAudioSettings();
		// The flag means "off", so SoundPlayer gets its inverse.
		SoundPlayer.setSoundEnabled(!GameContext.audioSettings.soundOff);
		GameState2.updateToggle(this.soundButton, this.soundImage, GameContext.audioSettings.soundOff);
		super.clicked(event, x, y);
	}
}
