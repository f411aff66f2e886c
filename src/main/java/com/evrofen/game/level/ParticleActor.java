package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that plays a particle effect.
 */
class ParticleActor extends Actor {
}
