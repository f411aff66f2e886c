/*
 * Click listener that calls skip() on the PayManager screen, then hands the event to
 * BaseClickListener.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class SkipClickListener extends BaseClickListener {
	final PayManager screen;
	SkipClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked (InputEvent event, float x, float y) {
		screen.skip();
		super.clicked(event, x, y);
	}
}
