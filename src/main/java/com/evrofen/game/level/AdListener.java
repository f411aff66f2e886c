package com.evrofen.game.level;

/**
 * Result of the video ad started from the map's ad bonus group.
 */
class AdListener implements AdCallback {

	final MapScreen screen;

	AdListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		throw new UnsupportedOperationException("#6");
	}
}
