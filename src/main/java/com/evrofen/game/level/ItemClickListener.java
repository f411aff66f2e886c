/*
 * Level icon click handler. The level number comes from the listener actor's user object, which
 * must be a LevelInfo. Touches on levels the player doesn't have are refused unless unlock preview
 * is on.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class ItemClickListener extends BaseClickListener {

	final MapScreen screen;

	ItemClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			// Opens the clicked level only while the screen is enabled.
			this.screen.onLevelClicked(((LevelInfo)event.getListenerActor().getUserObject()).getNumber());
			super.clicked(event, x, y);
		}

	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A level the player doesn't have, with preview off, returns false, so no click follows.
		// Otherwise normal handling applies.
		return !GameState.hasLevel(((LevelInfo)event.getListenerActor().getUserObject()).getNumber()) && !screen.unlockPreview?false:super.touchDown(event, x, y, pointer, button);
	}
}
