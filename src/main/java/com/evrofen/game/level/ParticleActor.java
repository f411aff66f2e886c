package com.evrofen.game.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Actor that plays a particle effect at its centre, and removes itself once the effect is over;
 * it takes no touches, so the map's buttons under it stay tappable.
 */
class ParticleActor extends Actor {

	final ParticleEffect effect;

	ParticleActor(ParticleEffect effect) {
		this.effect = effect;
		effect.start();
		setTouchable(Touchable.disabled);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The position is refreshed each frame, so the effect follows the actor when it moves.
		effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		effect.update(delta);
		if (effect.isComplete()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The actor's colour and parentAlpha are not applied.
		effect.draw(batch);
	}
}
