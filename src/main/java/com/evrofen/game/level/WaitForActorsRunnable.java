/*
 * Advances the PayManager game and restores the shown and hidden groups and buttons once the game
 * is settled; the flags[0] click mark decides how far it advances in one run.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class WaitForActorsRunnable implements Runnable {
	final boolean[] flags;
	final Group[] shownGroups;
	final Group[] hiddenGroups;
	final ImageButton buttonA;
	final ImageButton buttonB;
	final ImageButton buttonC;
	final Table table;
	WaitForActorsRunnable(boolean[] flags, Group[] shownGroups, Group[] hiddenGroups,
			ImageButton buttonA, ImageButton buttonB, ImageButton buttonC,
			Table table) {
		this.flags = flags;
		this.shownGroups = shownGroups;
		this.hiddenGroups = hiddenGroups;
		this.buttonA = buttonA;
		this.buttonB = buttonB;
		this.buttonC = buttonC;
		this.table = table;
	}
	@Override
	public void run() {
		// After a click it steps over and over until isSettled is true, all within this one call,
		// so it does not return while the game is unsettled.
		if (flags[0]) {	// user clicked
			// step until settled
			while (true) {
				PayManager.step();
				if (PayManager.getInstance().game.isSettled()) {
					GameState2.restoreButtons(shownGroups, hiddenGroups, buttonA, buttonB, buttonC, table);
					break;
				}
			}
		}
		else {	// not clicked: a single step
			// Without a click it steps once, and restores only if that single step settled the
			// game; otherwise nothing is restored this time.
			PayManager.step();
			if (PayManager.getInstance().game.isSettled()) {
				GameState2.restoreButtons(shownGroups, hiddenGroups, buttonA, buttonB, buttonC, table);
			}
		}
	}
}
