/*
 * Play button handler. It extends ClickListener directly, so no enabled check applies. It starts
 * the game, then plays a click.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayClickListener extends ClickListener {

	final GameMenuScreen screen;

	PlayClickListener(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Switches to a new MapScreen before the click sound plays.
		this.screen.startGame();
		SoundPlayer.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
