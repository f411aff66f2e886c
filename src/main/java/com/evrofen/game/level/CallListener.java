package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the call button's dialog (customer service) while input is enabled.
 */
class CallListener extends BaseClickListener {

	final MapScreen screen;

	CallListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Clicks while the screen is disabled are dropped: no dialog opens and super.clicked is
		// not called.
		if(screen.enabled) {
			this.screen.showServiceDialog();
			super.clicked(event, x, y);
		}

	}
}
