package com.evrofen.game.level;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds and its one looping music, as far as the settings allow.
 */
public class SoundPlayer {

	private static boolean soundEnabled = true;
	private static boolean musicEnabled = true;
	private static Music current;
	private static float volume = 1f;

	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		// Turning sound off also stops effects already playing; turning it on restarts none.
		if (!enabled) {
			SoundCleaner.clear();
		}
	}

	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (current != null) {
			if (enabled) {
				current.play();
			} else {
				current.pause();
			}
		}
	}

	public static void playSound(String name) {
		Sound sound = Assets.instance.sounds == null ? null : Assets.instance.sounds.effects.get(name);
		if (soundEnabled && sound != null) {
			sound.play();
		}
	}

	public static void playClick() {
		playSound("click.mp3");
	}

	/** Starts the named music from silence; it fades in through update(). */
	public static void playMusic(String name) {
		Music music = Assets.instance.sounds == null ? null : Assets.instance.sounds.music.get(name);
		if (music == null) {
			return;
		}
		// Asking for the music already playing keeps it going, but its volume starts again from
		// silence.
		if (current != null && current != music) {
			current.stop();
		}
		current = music;
		current.setLooping(true);
		volume = 0f;
		current.setVolume(volume);
		// With music off it only becomes current; setMusicEnabled(true) starts it later.
		if (musicEnabled) {
			current.play();
		}
	}

	public static boolean isPlaying(Music music) {
		return music != null && music.isPlaying();
	}

	/** Raises the music's volume to full over its first second. */
	public static void update(float delta) {
		if (current != null && volume < 1f) {
			// Volume rises by delta per second: at 60 frames a second, full after about 60 frames.
			volume = Math.min(1f, volume + delta);
			current.setVolume(volume);
		}
	}

	public static void release() {
		if (current != null) {
			current.stop();
			current = null;
		}
	}
}
