package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the daily task dialog while input is enabled.
 */
class TaskListener extends BaseClickListener {

	final MapScreen screen;

	TaskListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// When the screen is disabled nothing happens, base handling included.
		if(screen.enabled) {
			this.screen.showTaskDialog();
			super.clicked(event, x, y);
		}

	}
}
