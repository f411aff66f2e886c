package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;

/**
 * Scales fromGroup up and back down, then moves on with nextStepAction. A null fromGroup returns
 * false and does nothing.
 */
final class FadeSequenceListener implements ActorAction {
	final Group fromGroup;
	final Group toGroup;
	final float scaleX;
	final float scaleY;
	final float scaleZ;
	FadeSequenceListener(Group fromGroup, Group toGroup, float x, float y, float z) {
		this.fromGroup = fromGroup;
		this.toGroup = toGroup;
		scaleX = x;
		scaleY = y;
		scaleZ = z;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		if (fromGroup != null) {

			Action hideNextGroup = Animations.visibilityAction(toGroup, false);

			Action hideCurrent = Animations.visibilityAction(fromGroup, true);
			AlphaAction showNext = Actions.fadeIn(0.2f);
			ScaleByAction scaleUp = Actions.scaleBy(scaleX, scaleY, scaleZ);

			DelayAction wait = Actions.delay(0.2f);

			AlphaAction hideNext = Actions.fadeOut(0.2f);
			// The z scale is taken as a duration here. Only x and y are reversed, so the scale
			// comes back to where it started.
			ScaleByAction scaleDown = Actions.scaleBy(scaleX*-1f, scaleY*-1f, 0.01f);
			Action showCurrent = Animations.visibilityAction(fromGroup, false);

			Action showNextGroup = Animations.visibilityAction(toGroup, true);

			// The order matters: hide toGroup, hide, scale up, wait, fade out, scale back, show,
			// show toGroup, then go to the next step.
			fromGroup.addAction(Actions.sequence(hideNextGroup, hideCurrent, scaleUp, wait,
					hideNext, scaleDown, showCurrent, showNextGroup, showNext,
					GameState2.nextStepAction()));

			return true;
		}
		return false;
	}
}
