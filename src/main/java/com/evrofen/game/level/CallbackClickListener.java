package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Shows the gold dialog, which reports its result to the given callback.
 */
class CallbackClickListener extends BaseClickListener {

	final MapScreen screen;
	final AdCallback callback;

	CallbackClickListener(MapScreen screen, AdCallback callback) {
		this.screen = screen;
		this.callback = callback;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			this.screen.showGoldDialog(callback);
			super.clicked(event, x, y);
		}

	}
}
