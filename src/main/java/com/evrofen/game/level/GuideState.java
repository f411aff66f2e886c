package com.evrofen.game.level;

/**
 * State of the in-game guide.
 */
public class GuideState {

	/**
	 * Set when no guide file was given, so the guide is skipped.
	 */
	public static boolean skipGuide = false;

	public static void reset() {
		skipGuide = false;
	}

	/**
	 * True once the player has finished the teaching steps.
	 */
	public static boolean isFinishedTeach() {
		return Boolean.TRUE.equals(GameState.getIsTeach());
	}
}
