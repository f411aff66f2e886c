/*
 * Runnable that takes the map screen's dialog button off the stage, clears it and forgets it. The
 * field must be non-null when this runs.
 */
package com.evrofen.game.level;

class ActorRemoveTask implements Runnable {

	final MapScreen screen;

	ActorRemoveTask(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.dialogButton.remove();
		this.screen.dialogButton.clear();
		this.screen.dialogButton = null;
	}
}
