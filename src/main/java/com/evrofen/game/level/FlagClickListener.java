/*
 * Records a click by setting the first slot of a caller-owned boolean array, so code holding the
 * same array sees it; the array needs at least one element.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class FlagClickListener extends ClickListener {
	final boolean[] flags;
	FlagClickListener(boolean[] flags) {
		this.flags = flags;
	}
	@Override
	public void clicked (InputEvent event, float x, float y) {
		flags[0] = true;
		super.clicked(event, x, y);
	}
}
