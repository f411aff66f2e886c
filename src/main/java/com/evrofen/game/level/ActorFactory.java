package com.evrofen.game.level;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Creates the game's effect actors.
 */
class ActorFactory {

	/**
	 * Adds the particle effect of the given file to parent at (x, y) and returns its actor.
	 */
	static ParticleActor addParticle(String file, Group parent, float x, float y) {
		// Each call makes its own ParticleEffect; (x, y) are in parent's coordinates.
		ParticleActor actor = new ParticleActor(new ParticleEffect(EffectCleaner.get(file)));
		actor.setPosition(x, y);
		parent.addActor(actor);
		return actor;
	}
}
