/*
 * Runnable that re-lays out the menu's button table when there is one. It runs right after
 * ButtonRemoveTask, so the table no longer includes the removed button.
 */
package com.evrofen.game.level;

class TableInvalidateTask implements Runnable {

	final GameMenuScreen screen;

	TableInvalidateTask(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if(this.screen.buttonTable != null) {
			this.screen.buttonTable.invalidate();
		}

	}
}
