package com.evrofen.game.level;

/**
 * Result of the intro offer dialog opened from a task on the map screen: closed without buying,
 * the offer is no longer pending and the player goes back to the task dialog.
 */
class IntroListener implements PopupCallback {

	final MapScreen screen;

	IntroListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		// A completed purchase does nothing here; only closing without buying resets and reopens
		// the task dialog.
		if (!success) {
			new ResetCallback().onResult(false);
			screen.showTaskDialog();
		}
	}
}
