package com.evrofen.game.level;

/**
 * Told how a popup ended: true when its action went through, false when it was closed.
 */
public interface PopupCallback {

	/**
	 * Implementations get the outcome once the popup has ended; a close gives false.
	 */
	void onResult(boolean success);
}
