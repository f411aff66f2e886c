package com.evrofen.game.level;

/**
 * Result of the video ad started from the map's ad bonus group: a success gives the reward once
 * and removes the group.
 */
class AdListener implements AdCallback {

	final MapScreen screen;

	AdListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		// Nothing is given when the screen holds no ad bonus group or the ad failed.
		if (success && screen.adBonusGroup != null) {
			new RewardCallback(screen).onResult(true);
			new ClearHintCallback(screen).onResult(true);
		}
	}
}
