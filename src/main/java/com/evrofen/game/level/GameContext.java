package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's sound and music settings, kept in the application's preferences. instance,
 * settings and audioSettings are one and the same object.
 */
public class GameContext {

	public static final GameContext instance = new GameContext();
	public static final GameContext settings = instance;
	public static final GameContext audioSettings = instance;

	/**
	 * Renaming this file leaves the stored settings unread, so every player starts with sound and
	 * music on.
	 */
	private static final String PREFERENCES = "bubble_settings";

	/**
	 * Setting these fields alone neither takes effect nor lasts: apply() passes them to
	 * SoundPlayer and update() stores them.
	 */
	public boolean soundOff = false;
	public boolean musicOff = false;

	private GameContext() {
	}

	/** Reads the stored settings; a first start keeps sound and music on. */
	public void load() {
		Preferences prefs = Gdx.app.getPreferences(PREFERENCES);
		soundOff = prefs.getBoolean("sound_off", false);
		musicOff = prefs.getBoolean("music_off", false);
	}

	/** Makes the sound player follow the settings. */
	public void apply() {
		SoundPlayer.setSoundEnabled(!soundOff);
		SoundPlayer.setMusicEnabled(!musicOff);
	}

	/** Stores the settings after a change. */
	public void update() {
		Preferences prefs = Gdx.app.getPreferences(PREFERENCES);
		prefs.putBoolean("sound_off", soundOff);
		prefs.putBoolean("music_off", musicOff);
		// Without flush, the new values may never reach storage.
		prefs.flush();
	}
}
