/*
 * Popup callback that resets GameState2.pendingIndex to -1, but only when the result is a failure.
 */
package com.evrofen.game.level;

final class ResetCallback implements PopupCallback {
	@Override
	public void onResult(boolean success) {
		if (!success) {
			GameState2.pendingIndex = -1;
		}
	}
}
