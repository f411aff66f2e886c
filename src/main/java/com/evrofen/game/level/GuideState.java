package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * State of the in-game guide.
 */
public class GuideState {

	/**
	 * Set when no guide file was given, so the guide is skipped.
	 */
	public static boolean skipGuide = false;

	/** Index of the step shown in GameState's guide list; -1 before the first. */
	static int step = -1;

	public static void reset() {
		skipGuide = false;
	}

	/**
	 * True once the player has finished the teaching steps.
	 */
	public static boolean isFinishedTeach() {
		// A null flag counts as not finished, so the guide still runs.
		return Boolean.TRUE.equals(GameState.getIsTeach());
	}

	/**
	 * Starts the guide on the stage at its first unmarked step, unless it is done or skipped.
	 */
	public static void start(Stage stage) {
		if (!skipGuide && !isFinishedTeach()) {
			// A restart begins from before the first step, not where an earlier run stopped.
			step = -1;
			stage.addAction(GameState2.nextStepAction());
		}
	}
}
