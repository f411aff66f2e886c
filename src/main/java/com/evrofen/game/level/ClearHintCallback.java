/*
 * Ad callback that removes the map's ad bonus group after a successful result. A failure leaves
 * the group in place.
 */
package com.evrofen.game.level;

class ClearHintCallback implements AdCallback {

	final MapScreen screen;

	ClearHintCallback(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(boolean success) {
		if(success && this.screen.adBonusGroup != null) {
			this.screen.adBonusGroup.remove();
			// Setting the field to null makes any further success a no-op.
			this.screen.adBonusGroup = null;
		}

	}
}
