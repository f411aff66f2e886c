/*
 * Click handler that opens the map screen's settings dialog.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the settings dialog while input is enabled.
 */
class SetListener extends BaseClickListener {

	final MapScreen screen;

	SetListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// While the screen is disabled, a click does nothing, not even the base handling.
		if(screen.enabled) {
			this.screen.showSettingsDialog();
			super.clicked(event, x, y);
		}

	}
}
