package com.evrofen.game.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.desktop.BillingStandIn;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Purchases through GMessage and the billing stand-in, the pay popups and the free gold. */
public class PayTest {

	static Stage stage;

	@BeforeClass
	public static void startGame() {
		HeadlessGame.start();
	}

	@Before
	public void keep() {
		HeadlessGame.run(GameState::save);
		stage = HeadlessGame.call(() -> HeadlessGame.stageOf(
				MapScreen.instance != null ? MapScreen.instance : GameMenuScreen.instance));
	}

	/** Puts back the saved state and closes what the test left open. */
	@After
	public void restore() {
		BillingStandIn.setPaidForTest(false);
		HeadlessGame.run(() -> {
			GameState.load();
			GameState.save();
			for (Actor actor : stage.getActors().toArray()) {
				if (actor instanceof Dialog) {
					actor.remove();
				}
			}
			GameState2.closePopup();
		});
	}

	/** Whether a label with the text shows on the stage; it is removed to be seen once. */
	static boolean shown(String text) {
		for (Actor actor : stage.getActors()) {
			Actor label = actor instanceof com.badlogic.gdx.scenes.scene2d.Group
					? ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren().first() : actor;
			if (label instanceof Label && ((Label) label).getText().toString().equals(text)) {
				actor.remove();
				return true;
			}
		}
		return false;
	}

	static void tapListener(Class<?> type) {
		HeadlessGame.tap(HeadlessGame.call(() -> HeadlessGame.withListener(stage.getRoot(), type)));
	}

	static int[] tools() {
		return new int[] {GameState.getMetalCount(), GameState.getRainbowCount(), GameState.getMaxEnergy(),
				GameState.getTotalGold(), GameState.getBombCount(), GameState.getEnergy()};
	}

	@Test
	public void anUnpaidPurchaseChangesNothingAndShowsTheFailure() {
		int[] before = HeadlessGame.call(PayTest::tools);
		HeadlessGame.run(() -> GameState2.createShopDialog(stage, null).show(stage));
		tapListener(BuyItemClickListener.class);
		HeadlessGame.await(() -> shown("Payment failed"));
		assertArrayEquals(before, HeadlessGame.call(PayTest::tools));
	}

	@Test
	public void aPaidOfferGrantsItsItemsSavesAndIsNotOfferedAgain() {
		int[] expected = HeadlessGame.call(PayTest::tools);
		IntArray types = ItemMapping.getToolTypes(0), nums = ItemMapping.getToolValues(0);
		for (int i = 0; i < types.size; i++) {
			expected[types.get(i)] += nums.get(i);
		}
		BillingStandIn.setPaidForTest(true);
		HeadlessGame.run(() -> GameState2.createDialog(stage, 0, null).show(stage));
		tapListener(BuyItemClickListener.class);
		HeadlessGame.await(GameState::isChangWanBought);
		assertArrayEquals(expected, HeadlessGame.call(PayTest::tools));
		assertTrue(Gdx.files.local(".s/fqhx_game_bubble_0").readString().contains("\"total_gold\":" + expected[3] + ","));
	}

	@Test
	public void theSwitchBitsPickTheToasts() {
		HeadlessGame.run(() -> {
			int flag = BubbleGameMain.getSwitchFlag();
			GameState2.stage = stage;
			for (int bits = 0; bits < 4; bits++) {
				BubbleGameMain.setSwitchFlag(bits << 3);
				GMessage.setPayIndex(3);
				GMessage.sendFail();
				assertEquals(bits % 2 == 0, shown("Payment failed"));
				GMessage.sendSuccess();
				assertEquals(bits < 2, shown("You got GoldX3000"));
			}
			BubbleGameMain.setSwitchFlag(flag);
		});
	}

	@Test
	public void freeGoldIsGivenOnce() {
		int gold = HeadlessGame.call(() -> {
			GameState.freeGoldFlags[0] = false;
			GameState2.createPopup(stage, null).show(stage);
			return GameState.getTotalGold();
		});
		tapListener(FreeGoldClickListener.class);
		tapListener(FreeGoldClickListener.class);
		assertEquals(gold + 500, (int) HeadlessGame.call(GameState::getTotalGold));
		assertTrue(Gdx.files.local(".s/fqhx_game_bubble_0").readString().contains("\"freegold\":[true]"));
	}

	@Test
	public void leakedPurchasesSkipIndexFiveAndBadIndices() {
		int gold = HeadlessGame.call(() -> {
			int before = GameState.getTotalGold();
			GMessage.handleLeakage(Arrays.asList("5", "3", "11", "-1"));
			return GameState.getTotalGold() - before;
		});
		assertEquals(3000, gold);
	}
}
