/*
 * Last step of the menu's fade-out sequence: takes fadeButton off the stage, clears it and sets
 * the field to null.
 */
package com.evrofen.game.level;

class ButtonRemoveTask implements Runnable {

	final GameMenuScreen screen;

	ButtonRemoveTask(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.fadeButton.remove();
		// Leaving the field null makes a later fadeOutFadeButton call do nothing.
		this.screen.fadeButton.clear();
		this.screen.fadeButton = null;
	}
}
