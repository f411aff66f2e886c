/*
 * Grants a one-time 500 gold reward on click, then opens the social page and reports success to
 * the optional callback on every click.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class FreeGoldClickListener extends BaseClickListener {
	final ImageButton button;
	final Stage stage;
	final PopupCallback callback;
	FreeGoldClickListener(ImageButton button, Stage stage, PopupCallback callback) {
		this.button = button;
		this.stage = stage;
		this.callback = callback;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// freeGoldFlags[0] makes the reward one-time: once set, later clicks skip the gold, the
		// switch to the free4 image, the save and the toast, but still open the page.
		if (!GameState.freeGoldFlags[0]) {
			GameState.addGold(500);
			GameState.freeGoldFlags[0] = true;
			button.getStyle().imageUp = new TextureRegionDrawable(
					Assets.instance.shopRegions.get("free4")
			);
			GameState.save();

			GameState2.showToast(
					stage, 200f, 30f, 270f, 580f,
					"Got 500G");
		}
		Gdx.net.openURI("https://social.example/gamepage/");
		if (callback != null) {
			callback.onResult(true);
		}
		super.clicked(event, x, y);
	}
}
