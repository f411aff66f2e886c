package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The cast needs actors to be a SequenceGroup array, or it throws ClassCastException.
 */
final class ActorsActionListener implements ActorAction {
	final int count;
	final Actor[] actors;
	final float originX;
	final float originY;
	ActorsActionListener(int count, Actor[] actors, float x, float y) {
		this.count = count;
		this.actors = actors;
		originX = x;
		originY = y;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		GameState2.playGroupSequence(count, (SequenceGroup[]) actors, originX, originY);
		return true;
	}
}
