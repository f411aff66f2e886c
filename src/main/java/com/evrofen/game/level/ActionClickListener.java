/*
 * Click handler for a map-screen button. While the screen's enabled flag is false, the click is
 * dropped completely, including the base listener's own handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the gold dialog while input is enabled.
 */
class ActionClickListener extends BaseClickListener {

	final MapScreen screen;

	ActionClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			this.screen.showGoldDialog();
			super.clicked(event, x, y);
		}

	}
}
