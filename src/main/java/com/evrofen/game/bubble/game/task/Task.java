package com.evrofen.game.bubble.game.task;

import com.evrofen.game.level.Analytics;
import com.evrofen.game.level.GameState;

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

	/** The Analytics counter it follows, and the row's text. */
	public String key, text;

	/** The counter's target, the reward as GameState.updateTool type and value, the task's index. */
	public int target, type, value, id;

	/** The counter, at most the target. */
	public int getProgress() {
		// The cap keeps the shown progress at no more than target/target.
		return Math.min(Analytics.getInstance().getValue(key), target);
	}

	public boolean isFinished() {
		return getProgress() >= target;
	}

	/**
	 * Gives the task's reward if it is earned and not yet taken.
	 */
	public void drawReward() {
		if (isFinished() && !isRewarded()) {
			// The "got" counter is an Analytics counter, so it is cleared with the others when a
			// new day starts and the task can be claimed again.
			Analytics.getInstance().addValue("got" + id, 1);
			GameState.updateTool(type, value);
			// Saved at once, so the claim and the reward are kept together.
			GameState.save();
		}
	}

	public boolean isRewarded() {
		return Analytics.getInstance().getValue("got" + id) > 0;
	}
}
