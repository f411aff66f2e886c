package com.evrofen.game.level;

/**
 * A result of false resets pendingIndex to -1. A result of true leaves it as is.
 */
final class ResetCallback implements PopupCallback {
	@Override
	public void onResult(boolean e) {
		if (e == false) {
			GameState2.pendingIndex = -1;
		}
	}
}
