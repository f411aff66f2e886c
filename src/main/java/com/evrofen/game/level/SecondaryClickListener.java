package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the lucky wheel dialog while input is enabled.
 */
class SecondaryClickListener extends BaseClickListener {

	final MapScreen screen;

	SecondaryClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			this.screen.showWheelDialog();
			super.clicked(event, x, y);
		}

	}
}
