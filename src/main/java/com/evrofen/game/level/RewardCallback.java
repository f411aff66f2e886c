/*
 * Ad callback that adds 100 gold and saves on success; a failure changes nothing.
 */
package com.evrofen.game.level;

class RewardCallback implements AdCallback {

	final MapScreen screen;

	RewardCallback(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		if(success) {
			GameState.addGold(100);
			GameState.save();
		}

	}
}
