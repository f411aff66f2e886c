/*
 * Click listener that opens the menu on the PayManager screen, then continues with
 * BaseClickListener's click handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class MenuClickListener extends BaseClickListener {
	final PayManager screen;
	MenuClickListener(PayManager screen) {
		this.screen = screen;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.openMenu();
		super.clicked(event, x, y);
	}
}
