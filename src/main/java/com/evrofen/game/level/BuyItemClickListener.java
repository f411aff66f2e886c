/*
 * Handles a purchase button click: closes the popup and its dim overlay, then reports the purchase
 * for payIndex through GMessage and finally tells the optional callback the click went through.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;

final class BuyItemClickListener extends BaseClickListener {
	final int payIndex;
	final PopupCallback callback;
	BuyItemClickListener(int payIndex, PopupCallback callback) {
		this.payIndex = payIndex;
		this.callback = callback;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameState2.popupDialog.hide();
		if (GameState2.dimOverlay != null) GameState2.dimOverlay.clear();
		GameState2.closePopup();
		// Index 5 is settled locally against gold: with 300 or more gold it reports success,
		// otherwise failure; every other index goes straight to GMessage.send.
		if (payIndex == 5) {
			if (GameState.getTotalGold() >= 300) {
				// success!
				GMessage.setPayIndex(payIndex);
				GMessage.sendSuccess();
			}
			else {
				// fail!
				GMessage.setPayIndex(payIndex);
				GMessage.sendFail();
			}
			
		}
		else {
			GMessage.send(payIndex);
			// analytics
			if (Arrays.binarySearch(GameState2.giftPayIndices, payIndex) >= 0) {
				// bought GIFT
				Analytics.getInstance().logEvent("buy_gift", 1);
			}
		}
		if (callback != null) {
			callback.onResult(true);
		}
		super.clicked(event, x, y);
	}
}
