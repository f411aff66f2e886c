package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The cast needs every element of actors to be a SequenceGroup, or it throws ClassCastException.
 */
final class ActorsActionListener implements ActorAction {
	final int index;
	final Actor[] actors;
	final float originX;
	final float originY;
	ActorsActionListener(int ind, Actor[] acs, float x, float y) {
		index = ind;
		actors = acs;
		originX = x;
		originY = y;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		GameState2.playGroupSequence(index, (SequenceGroup[]) actors, originX, originY);
		return true;
	}
}
