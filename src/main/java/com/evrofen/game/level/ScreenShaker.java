package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;

/**
 * A screen change in which the new screen drops in as vertical slices over the old one. The
 * direction holds com.badlogic.gdx.utils.Align bits: top makes the slices come from above, bottom
 * from below, both alternate.
 */
public class ScreenShaker extends ScreenFader {

	final int direction;
	final int slices;
	final Interpolation easing;

	ScreenShaker(float duration, int direction, int slices, Interpolation easing) {
		super(duration);
		this.direction = direction;
		this.slices = slices;
		this.easing = easing;
	}

	public static void prepare(float duration, int direction, int slices, Interpolation easing) {
		pending = new ScreenShaker(duration, direction, slices, easing);
	}

	@Override
	void render(SpriteBatch batch, Texture current, Texture next, float progress) {
		float width = current.getWidth();
		float height = current.getHeight();
		draw(batch, current, 0, 0, 0, 0, width, height);
		// With zero slices the loop never runs and only the old screen is drawn.
		float sliceWidth = width / slices;
		for (int i = 0; i < slices; i++) {
			// Each slice starts a little later than the one before it.
			float start = i * 0.5f / slices;
			// Each slice lasts 0.5 + 0.5 / slices, so the last one ends exactly at 1. With 4
			// slices they start at 0, 0.125, 0.25 and 0.375 and each lasts 0.625.
			float t = Math.min(1f, Math.max(0f, (progress - start) / (1f - 0.5f + 0.5f / slices)));
			// Top alone: all from above. Bottom or neither: all from below. Both: even slices from
			// above, odd from below.
			boolean fromTop = (direction & Align.top) != 0 && ((direction & Align.bottom) == 0 || i % 2 == 0);
			float offset = (1f - easing.apply(t)) * height * (fromTop ? 1 : -1);
			draw(batch, next, i * sliceWidth, offset, (int) (i * sliceWidth), 0, sliceWidth, height);
		}
	}
}
