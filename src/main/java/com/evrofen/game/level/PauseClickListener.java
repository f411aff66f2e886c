/*
 * Pauses the PayManager screen on click by calling its pause(), then passes the click to the base
 * listener.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class PauseClickListener extends BaseClickListener {
	final PayManager screen;
	PauseClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.pause();
		super.clicked(event, x, y);
	}
}
