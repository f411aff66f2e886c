package com.evrofen.game.bubble.desktop;

import com.badlogic.gdx.Gdx;
import com.evrofen.game.bubble.game.p.GMessage;

/**
 * Stand-in for the store's billing service, which this desktop build cannot reach: every purchase
 * answers unpaid through GMessage.sendFail() on the render thread. Only a test may switch it to
 * answer paid, through its own call to setPaidForTest.
 */
public class BillingStandIn {

	private static boolean paid = false;

	/** For tests only: makes the following purchases answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	static void purchase(final int payIndex) {
		Gdx.app.log("Billing", "purchase of pay index " + payIndex + (paid ? ": paid" : ": unpaid"));
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					GMessage.sendSuccess();
				} else {
					GMessage.sendFail();
				}
			}
		});
	}
}
