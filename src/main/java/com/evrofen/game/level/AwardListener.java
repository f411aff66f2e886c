package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the award-list button's dialog while input is enabled.
 */
class AwardListener extends BaseClickListener {

	final MapScreen screen;

	AwardListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Taps while screen.enabled is false do nothing, including the base listener's clicked.
		if(screen.enabled) {
			this.screen.showAwardDialog();
			super.clicked(event, x, y);
		}

	}
}
