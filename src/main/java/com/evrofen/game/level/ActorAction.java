package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One step of work run as an actor action; ActionFactory wraps it into a scene2d Action.
 */
interface ActorAction {

	/**
	 * Runs one frame of the action.
	 *
	 * @return true when the action is done
	 */
	boolean perform(float delta, Actor actor);
}
