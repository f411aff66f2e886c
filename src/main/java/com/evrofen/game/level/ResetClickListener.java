/*
 * Closes the shared popup dialog for good: removes it from the stage, clears it, drops the static
 * reference, clears the dim overlay, then reports failure to the callback.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ResetClickListener extends BaseClickListener {
	final int stageId;
	final PopupCallback callback;
	ResetClickListener(int stageId, PopupCallback callback) {
		this.stageId = stageId;
		this.callback = callback;
	}
	@Override
	public void clicked (InputEvent event, float x, float y) {
		// On stage 8 the click does nothing until GameState2.canSkipStory is set; every other
		// stage closes at once.
		if (stageId != 8 || GameState2.canSkipStory) {
			// 第八阶，不能跳过剧情
			GameState2.popupDialog.remove();	// remove from stage
			GameState2.popupDialog.clear();	// drop its children, actions and listeners
			GameState2.popupDialog = null;
			if (GameState2.dimOverlay != null) {
				GameState2.dimOverlay.clear();	// the dim
			}
			if (callback != null) {
				callback.onResult(false);
			}
			System.gc();
			super.clicked(event, x, y);
		}
	}
}
