package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * A screen change that fades the new screen in over the old one. prepare() makes it the
 * transition of the next GameBase.setScreen that has a screen to leave.
 */
public class ScreenFader {

	/**
	 * Only the latest prepare counts: each call replaces the pending transition, whatever its
	 * subclass.
	 */
	static ScreenFader pending;

	final float duration;

	ScreenFader(float duration) {
		this.duration = duration;
	}

	public static void prepare(float duration) {
		pending = new ScreenFader(duration);
	}

	/** Draws both screens of the change; progress runs from 0 to 1. */
	void render(SpriteBatch batch, Texture current, Texture next, float progress) {
		// Both screens are drawn at the size of current.
		float width = current.getWidth();
		float height = current.getHeight();
		draw(batch, current, 0, 0, 0, 0, width, height);
		// The fade curve gives alpha 0 at progress 0 and 1 at progress 1.
		batch.setColor(1, 1, 1, Interpolation.fade.apply(progress));
		draw(batch, next, 0, 0, 0, 0, width, height);
		// Resets the tint so later draws with this batch are not faded.
		batch.setColor(Color.WHITE);
	}

	/** Draws the part (srcX, srcY, width, height) of a screen at (x, y). */
	static void draw(SpriteBatch batch, Texture screen, float x, float y, int srcX, int srcY, float width, float height) {
		// Frame buffer images are upside down.
		batch.draw(screen, x, y, 0, 0, width, height, 1, 1, 0, srcX, srcY, (int) width, (int) height, false, true);
	}
}
