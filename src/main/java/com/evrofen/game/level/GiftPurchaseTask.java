/*
 * Completes a gift purchase: logs one "buy_gift" event per checked gift button and enters the
 * level through the owner's target. It then makes the gift, buy and close buttons touchable again.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class GiftPurchaseTask implements Runnable {

	final PurchaseListener owner;

	GiftPurchaseTask(PurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		for (int index = 1; index <= 3; ++index) {
			ImageButton button = this.owner.giftButtons.get(index - 1);
			if (button != null && button.isChecked()) {
				Analytics.getInstance().logEvent("buy_gift", 1);
			}
		}

		// Runs after the logging loop, while the buttons are still checked, and before touch is
		// restored.
		this.owner.target.enterLevel();

		for (int index = 1; index <= 3; ++index) {
			ImageButton button = this.owner.giftButtons.get(index - 1);
			if (button != null) {
				button.setTouchable(Touchable.enabled);
			}
		}

		this.owner.buyButton.setTouchable(Touchable.enabled);
		this.owner.closeButton.setTouchable(Touchable.enabled);
	}
}
