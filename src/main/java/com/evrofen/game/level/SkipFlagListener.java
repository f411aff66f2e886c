/*
 * Actor action that sets GameState2.canSkipStory to true and returns false.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SkipFlagListener implements ActorAction {
	@Override
	public boolean perform(float delta, Actor actor) {
		GameState2.canSkipStory = true;
		return false;
	}
}
