package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the mail dialog while input is enabled.
 */
class SecondaryClickListener extends BaseClickListener {

	final MapScreen screen;

	SecondaryClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			this.screen.showMailDialog();
			super.clicked(event, x, y);
		}

	}
}
