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
	final float duration;
	FadeSequenceListener(Group fromGroup, Group toGroup, float scaleX, float scaleY, float duration) {
		this.fromGroup = fromGroup;
		this.toGroup = toGroup;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.duration = duration;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		if (fromGroup != null) {

			Action hideTo = Animations.visibilityAction(toGroup, false);

			Action showFrom = Animations.visibilityAction(fromGroup, true);
			AlphaAction fadeIn = Actions.fadeIn(0.2f);
			ScaleByAction scaleUp = Actions.scaleBy(scaleX, scaleY, duration);

			DelayAction wait = Actions.delay(0.2f);

			AlphaAction fadeOut = Actions.fadeOut(0.2f);
			// The scale-up is undone at once, so the scale comes back to where it started.
			ScaleByAction scaleDown = Actions.scaleBy(-scaleX, -scaleY, 0.01f);
			Action hideFrom = Animations.visibilityAction(fromGroup, false);

			Action showTo = Animations.visibilityAction(toGroup, true);

			// The order matters: hide toGroup, show, scale up, wait, fade out, scale back, hide,
			// show toGroup, fade back in, then go to the next step.
			fromGroup.addAction(Actions.sequence(hideTo, showFrom, scaleUp, wait,
					fadeOut, scaleDown, hideFrom, showTo, fadeIn,
					GameState2.nextStepAction()));

			return true;
		}
		return false;
	}
}
