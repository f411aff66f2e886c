package com.evrofen.game.bubble.game.task;

/**
 * A daily task: where its button leads and the reward it gives.
 */
public class Task {

	/**
	 * Where the task's button leads, e.g. "go_latest_level".
	 */
	public String go_to;

	/**
	 * Text shown when the reward is taken.
	 */
	public String reward_info;

	/**
	 * Gives the task's reward if it is earned and not yet taken.
	 */
	public void drawReward() {
		throw new UnsupportedOperationException("#7");
	}

	public boolean isRewarded() {
		throw new UnsupportedOperationException("#7");
	}
}
