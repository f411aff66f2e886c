package com.evrofen.game.level;

/**
 * Result of the intro offer dialog opened from a task on the map screen.
 */
class IntroListener implements PopupCallback {

	final MapScreen screen;

	IntroListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		throw new UnsupportedOperationException("#5");
	}
}
