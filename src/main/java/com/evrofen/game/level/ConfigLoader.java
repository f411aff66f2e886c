package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Loads the game's guide file at start and hands its text to GameState.loadGuides; a missing or
 * empty file skips the guide.
 */
public class ConfigLoader {

	static final String GUIDE_FILE = "data/guide.json";

	public static void load() {
		FileHandle file = Gdx.files.internal(GUIDE_FILE);
		// An absent file gives loadGuides null, not an empty string, so loadGuides has to accept
		// null.
		GameState.loadGuides(file.exists() ? file.readString("UTF-8") : null);
	}

	/** Nothing of the guide file is kept after load. */
	public static void release() {
	}
}
