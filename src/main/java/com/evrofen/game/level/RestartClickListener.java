/*
 * Saves GameState before restarting the PayManager screen, so progress is written first, then runs
 * base click handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class RestartClickListener extends BaseClickListener {
	final PayManager screen;
	RestartClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameState.save();
		screen.restart();
		super.clicked(event, x, y);
	}
}
