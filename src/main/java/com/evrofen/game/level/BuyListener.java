package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Boost slot of the level dialog: checking it buys the slot's boost, unchecking it gives it back.
 */
class BuyListener extends BaseClickListener {

	final MapScreen screen;
	final ImageButton button;
	final int slot;
	final Image checkMark;
	final Group priceLayer;

	BuyListener(MapScreen screen, ImageButton button, int slot, Image checkMark, Group priceLayer) {
		this.screen = screen;
		this.button = button;
		this.slot = slot;
		this.checkMark = checkMark;
		this.priceLayer = priceLayer;
	}

	/**
	 * The button has already toggled: checked buys, unchecked gives back. onBuyTool unchecks it
	 * again when gold is short, so the tick and the price follow the state it leaves.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// onBuyTool runs before the tick and price are set, because it may uncheck the button
		// again when gold is short.
		screen.onBuyTool(button, slot, button.isChecked());
		if (button.isChecked()) {
			button.addActor(checkMark);
		} else {
			checkMark.remove();
		}
		// The price shows only while the slot is unbought, so the price and the tick are never
		// visible together.
		priceLayer.setVisible(!button.isChecked());
		super.clicked(event, x, y);
	}
}
