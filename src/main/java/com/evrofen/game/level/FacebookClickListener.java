/*
 * Opens the game's social page through Gdx.net on every click, then runs the base click handling.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class FacebookClickListener extends BaseClickListener {
	@Override
	public void clicked(InputEvent event, float x, float y) {
		Gdx.net.openURI("https://social.example/gamepage/");
		super.clicked(event, x, y);
	}
}
