/*
 * Calls restart() on the PayManager screen when clicked, with no save beforehand, then runs base
 * click handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ReturnClickListener extends BaseClickListener {
	final PayManager screen;
	ReturnClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.restart();
		super.clicked(event, x, y);
	}
}
