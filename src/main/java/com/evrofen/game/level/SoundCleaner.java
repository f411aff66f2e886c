package com.evrofen.game.level;

import com.badlogic.gdx.audio.Sound;

/**
 * Stops every sound effect that is still playing.
 */
public class SoundCleaner {

	public static void clear() {
		// Sounds may not be loaded yet; then there is nothing to stop.
		if (Assets.instance.sounds != null) {
			for (Sound sound : Assets.instance.sounds.effects.values()) {
				sound.stop();
			}
		}
	}
}
