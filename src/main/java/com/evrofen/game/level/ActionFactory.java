package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Wraps an ActorAction into a scene2d Action.
 */
class ActionFactory {

	/**
	 * The returned action runs the given one each frame on its actor until it reports done.
	 */
	static Action create(final ActorAction action) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				// Returning true ends the action, and the actor then drops it.
				return action.perform(delta, getActor());
			}
		};
	}
}
