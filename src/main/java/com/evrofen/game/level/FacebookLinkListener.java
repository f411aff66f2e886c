/*
 * Click handler on the menu's phone-icon group that opens a fixed web page through the platform's
 * URI handler. It does not check any enabled state.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class FacebookLinkListener extends BaseClickListener {

	final GameMenuScreen screen;

	FacebookLinkListener(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Gdx.net.openURI("https://www.facebook.com/examplestudio/");
		super.clicked(event, x, y);
	}
}
