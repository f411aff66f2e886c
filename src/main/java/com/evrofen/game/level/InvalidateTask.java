/*
 * Runnable that asks the map screen's overlay table to lay itself out again. It does nothing when
 * there is no overlay.
 */
package com.evrofen.game.level;

class InvalidateTask implements Runnable {

	final MapScreen screen;

	InvalidateTask(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if(this.screen.overlayTable != null) {
			this.screen.overlayTable.invalidate();
		}

	}
}
