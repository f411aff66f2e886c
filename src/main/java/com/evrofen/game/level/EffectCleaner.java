package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Keeps each particle effect file loaded once (from particles/, with its images there too);
 * clear() disposes them all.
 */
public class EffectCleaner {

	private static final ObjectMap<String, ParticleEffect> effects = new ObjectMap<String, ParticleEffect>();

	/** The loaded prototype of the effect file; copy it before use. */
	public static ParticleEffect get(String file) {
		ParticleEffect effect = effects.get(file);
		if (effect == null) {
			effect = new ParticleEffect();
			// The images the effect names are looked up in particles/ too.
			effect.load(Gdx.files.internal("particles/" + file), Gdx.files.internal("particles"));
			effects.put(file, effect);
		}
		// Every caller gets the same instance, so drawing or changing it directly shares that
		// state.
		return effect;
	}

	public static void clear() {
		for (ParticleEffect effect : effects.values()) {
			effect.dispose();
		}
		// Emptying the map lets a later get load the file afresh instead of returning a disposed
		// effect.
		effects.clear();
	}
}
