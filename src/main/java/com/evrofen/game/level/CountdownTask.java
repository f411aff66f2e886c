package com.evrofen.game.level;

import java.util.TimerTask;

/**
 * Timer task that drives one countdown tick per run.
 */
class CountdownTask extends TimerTask {

	final GameMenuScreen screen;

	CountdownTask(GameMenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.tickCountdown();
	}
}
