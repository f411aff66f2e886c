package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;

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
		// The tick changes the game's state and the map's label, so it runs on the render thread.
		Gdx.app.postRunnable(this.screen::tickCountdown);
	}
}
