package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

/**
 * Play button of the level dialog: buys the checked boosts and starts the level on the map screen.
 */
class PurchaseListener extends BaseClickListener {

	final MapScreen target;
	final Array<ImageButton> giftButtons;
	final ImageButton buyButton;
	final ImageButton closeButton;
	final Image energyIcon;

	PurchaseListener(MapScreen target, Array<ImageButton> giftButtons, ImageButton buyButton,
			ImageButton closeButton, Image energyIcon) {
		this.target = target;
		this.giftButtons = giftButtons;
		this.buyButton = buyButton;
		this.closeButton = closeButton;
		this.energyIcon = energyIcon;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		throw new UnsupportedOperationException("#3");
	}
}
