package com.evrofen.game.level;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * The small animations the screens give their actors; each call makes a new action.
 */
public class Animations {

	/** Grows and shrinks the actor gently, forever. */
	public static Action breathe() {
		// Scaling happens around the actor's origin. Each half takes 0.8 s, so one breath lasts
		// 1.6 s.
		return Actions.forever(Actions.sequence(Actions.scaleTo(1.08f, 1.08f, 0.8f, Interpolation.sine),
				Actions.scaleTo(1f, 1f, 0.8f, Interpolation.sine)));
	}

	/** Pops a dialog part up from a third of its size. */
	public static Action dialogPop() {
		// The first scaleTo has no duration and jumps at once. swingOut overshoots past full size
		// before settling.
		return Actions.sequence(Actions.scaleTo(0.3f, 0.3f), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));
	}

	/** One hop up and back down. */
	public static Action flagJump() {
		// Both moves are relative, so the actor lands back where it started after 0.5 s, wherever
		// that is.
		return Actions.sequence(Actions.moveBy(0, 40, 0.25f, Interpolation.pow2Out),
				Actions.moveBy(0, -40, 0.25f, Interpolation.pow2In));
	}

	/**
	 * Keeps the actor hidden for delay seconds, then brings it in from (dx, dy) away, growing from
	 * nothing around the centre of its w by h size.
	 */
	public static Action popIn(float dx, float dy, float w, float h, float delay) {
		// The first three steps take no time. The two moveBy calls cancel out, so the actor ends
		// at its original place. sizeTo is applied at once when the parallel starts.
		return Actions.sequence(Actions.scaleTo(0f, 0f), Actions.moveBy(dx, dy), Actions.delay(delay),
				Actions.parallel(Actions.moveBy(-dx, -dy, 0.5f, Interpolation.swingOut),
						Actions.sizeTo(w, h), Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)));
	}

	/** Swells by (sx, sy) and back, each half taking duration seconds, forever. */
	public static Action pulse(float sx, float sy, float duration) {
		// scaleBy is relative, so each cycle ends at the scale it began with.
		return Actions.repeat(RepeatAction.FOREVER, scaleBounce(sx, sy, duration));
	}

	/** Swells by (sx, sy) and bounces back, each half taking duration seconds. */
	public static Action scaleBounce(float sx, float sy, float duration) {
		return Actions.sequence(Actions.scaleBy(sx, sy, duration, Interpolation.pow2Out),
				Actions.scaleBy(-sx, -sy, duration, Interpolation.bounceOut));
	}

	/**
	 * Moves to (x, y), overshooting a little, in duration seconds; w and h give the area the move
	 * is laid out for and do not change the actor's size.
	 */
	public static Action slideTo(float x, float y, float w, float h, float duration) {
		return Actions.moveTo(x, y, duration, Interpolation.swingOut);
	}

	/** An action that shows or hides the group when it runs, whatever actor runs it. */
	public static Action visibilityAction(Group group, boolean visible) {
		Action action = Actions.visible(visible);
		action.setTarget(group);
		return action;
	}
}
