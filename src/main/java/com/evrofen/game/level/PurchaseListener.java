package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

	PurchaseListener(MapScreen target, Array<ImageButton> giftButtons, ImageButton buyButton,
			ImageButton closeButton, Image energyIcon) {
		this.target = target;
		this.giftButtons = giftButtons;
		this.buyButton = buyButton;
		this.closeButton = closeButton;
	}

	/**
	 * Locks the dialog's buttons, spends one energy, then GiftPurchaseTask enters the level (which
	 * saves) and unlocks them.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Every button is locked before energy is spent, so no further tap can buy again or close
		// the dialog mid-start.
		for (ImageButton button : giftButtons) {
			button.setTouchable(Touchable.disabled);
		}
		buyButton.setTouchable(Touchable.disabled);
		closeButton.setTouchable(Touchable.disabled);
		// Exactly one energy per click, taken before the task enters the level.
		GameState.changeEnergy(-1);
		new GiftPurchaseTask(this).run();
		super.clicked(event, x, y);
	}
}
