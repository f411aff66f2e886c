package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Ad bonus group on the map: a tap shows the video ad and reports the result to the callback.
 */
class AdBonusListener extends BaseClickListener {

	final MapScreen screen;
	final Group group;
	final AdCallback callback;

	AdBonusListener(MapScreen screen, Group group, AdCallback callback) {
		this.screen = screen;
		this.group = group;
		this.callback = callback;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		throw new UnsupportedOperationException("#6");
	}
}
