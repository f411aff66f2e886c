/*
 * Restarts the PayManager screen on click without saving first, then lets BaseClickListener finish
 * the click.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ReplayClickListener extends BaseClickListener {
	final PayManager screen;
	ReplayClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.restart();
		super.clicked(event, x, y);
	}
}
