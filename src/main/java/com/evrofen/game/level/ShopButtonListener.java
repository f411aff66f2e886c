package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the check-in button's dialog while input is enabled.
 */
class ShopButtonListener extends BaseClickListener {

	final MapScreen screen;

	ShopButtonListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Taps while disabled are ignored entirely, base listener handling included.
		if(screen.enabled) {
			this.screen.showCheckInDialog(null);
			super.clicked(event, x, y);
		}

	}
}
