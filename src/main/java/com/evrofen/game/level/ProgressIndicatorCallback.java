/*
 * Ad callback that ignores success and checks GameState.freeGoldFlags. When no flag is false,
 * meaning every free gold slot is used or the array is empty, it removes the indicator image from
 * the button.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class ProgressIndicatorCallback implements AdCallback {

	final MapScreen screen;
	final ImageButton button;
	final Image image;

	ProgressIndicatorCallback(MapScreen screen, ImageButton button, Image image) {
		this.screen = screen;
		this.button = button;
		this.image = image;
	}

	@Override
	public void onResult(boolean success) {
		boolean anyLeft = false;
		boolean[] flags = GameState.freeGoldFlags;
		int count = flags.length;

		// Stops at the first false flag, which means at least one slot is still left.
		for(int index = 0; index < count; ++index) {
			if(!flags[index]) {
				anyLeft = true;
				break;
			}
		}

		if(!anyLeft) {
			this.button.removeActor(this.image);
		}

	}
}
