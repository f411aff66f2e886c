package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

/**
 * A screen change that slides a screen across: the new one in from the side the direction names
 * (com.badlogic.gdx.utils.Align bits), or, with slideOut, the old one away towards that side.
 */
public class ScreenBouncer extends ScreenFader {

	final int direction;
	final boolean slideOut;
	final Interpolation easing;

	ScreenBouncer(float duration, int direction, boolean slideOut, Interpolation easing) {
		super(duration);
		this.direction = direction;
		this.slideOut = slideOut;
		this.easing = easing;
	}

	public static void prepare(float duration, int direction, boolean slideOut, Interpolation easing) {
		pending = new ScreenBouncer(duration, direction, slideOut, easing);
	}

	@Override
	void render(SpriteBatch batch, Texture current, Texture next, float progress) {
		float width = current.getWidth();
		float height = current.getHeight();
		// t is the moving screen's distance from its rest: sliding in it goes from 1 to 0, sliding
		// out from 0 to 1.
		float t = slideOut ? easing.apply(progress) : 1f - easing.apply(progress);
		float x = 0;
		float y = 0;
		// Left wins over right and bottom over top if both are set. Align.center sets none of
		// these bits, so nothing moves. Width 800, left, eased 0.25, sliding in: x = -800 * 0.75 =
		// -600.
		if ((direction & Align.left) != 0) {
			x = -width * t;
		} else if ((direction & Align.right) != 0) {
			x = width * t;
		}
		if ((direction & Align.bottom) != 0) {
			y = -height * t;
		} else if ((direction & Align.top) != 0) {
			y = height * t;
		}
		// The still screen is drawn first so the moving one covers it.
		Texture still = slideOut ? next : current;
		Texture moving = slideOut ? current : next;
		draw(batch, still, 0, 0, 0, 0, width, height);
		draw(batch, moving, x, y, 0, 0, width, height);
	}
}
