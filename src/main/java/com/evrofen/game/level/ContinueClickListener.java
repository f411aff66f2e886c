/*
 * Click listener that calls proceed() on the PayManager screen, then lets BaseClickListener handle
 * the click as usual.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ContinueClickListener extends BaseClickListener {
	final PayManager screen;
	ContinueClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.proceed();
		super.clicked(event, x, y);
	}
}
