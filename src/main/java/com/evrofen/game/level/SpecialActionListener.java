/*
 * Actor action that, when performed, plays one sequence through GameState2.playSingleSequence with
 * the stored index, origin point and target SequenceGroup, and always returns true.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class SpecialActionListener implements ActorAction {
	final int index;
	final float originX;
	final float originY;
	final SequenceGroup target;
	SpecialActionListener(int index, float x, float y, SequenceGroup group) {
		this.index = index;
		originX = x;
		originY = y;
		target = group;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		GameState2.playSingleSequence(index, originX, originY, target);
		return true;
	}
}
