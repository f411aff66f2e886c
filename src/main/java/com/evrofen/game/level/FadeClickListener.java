/*
 * Map-screen click handler that opens the reward dialog. Clicks are ignored, base handling
 * included, while the screen's enabled flag is false.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class FadeClickListener extends BaseClickListener {

	final MapScreen screen;

	FadeClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			this.screen.showRewardDialog();
			super.clicked(event, x, y);
		}

	}
}
