/*
 * Click handler that opens the map screen's shop dialog.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the shop dialog while input is enabled.
 */
class ShopListener extends BaseClickListener {

	final MapScreen screen;

	ShopListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// While the screen is disabled, a click does nothing, not even the base handling.
		if(screen.enabled) {
			this.screen.showShopDialog();
			super.clicked(event, x, y);
		}

	}
}
