package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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

	static FileHandle save() {
		return Gdx.files.local(".s/fqhx_game_bubble_0");
	}

	/**
	 * The map's stage, set by keep and searched by shown and by SideButtonsTest.
	 */
	static Stage stage;
	static String saved;

	@BeforeClass
	public static void startGame() {
		start();
	}

	/** Goes to the map and saves the state to put back after the test. */
	@Before
	public void keep() {
		MapTest.map();
		// Waits until the shop button is on the stage before taking the copy.
		await(() -> withListener((stage = stageOf(MapScreen.instance)).getRoot(), ShopListener.class) != null);
		saved = call(() -> {
			GameState.save();
			return save().readString();
		});
	}

	/** Puts back the saved state and closes what the test left open. */
	@After
	public void restore() {
		// Unpaid is the billing answer the other tests expect.
		BillingStandIn.setPaidForTest(false);
		run(() -> {
			save().writeString(saved, false);
			GameState.load();
			for (Actor actor : stage.getActors().toArray()) {
				if (actor instanceof Dialog) {
					actor.remove();
				}
			}
			// Dialogs are taken off directly, without their hide animations, and then the popup
			// state is closed.
			GameState2.closePopup();
		});
	}

	/** Whether a label with the text shows on the stage; it is removed to be seen once. */
	static boolean shown(String text) {
		for (Actor actor : stage.getActors()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
				// Removing the toast keeps a later check from finding the same one again.
				actor.remove();
				return true;
			}
		}
		return false;
	}

	static void tapListener(Class<?> type) {
		tap(MapTest.find(type));
	}

	static int[] tools() {
		// The order matters: index 3 is gold, and ItemMapping's tool types index into this array.
		return new int[] {GameState.getMetalCount(), GameState.getRainbowCount(), GameState.getMaxEnergy(),
				GameState.getTotalGold(), GameState.getBombCount(), GameState.getEnergy()};
	}

	@Test
	public void anUnpaidPurchaseChangesNothingAndShowsTheFailure() {
		int[] before = call(PayTest::tools);
		tapListener(ShopListener.class);
		tapListener(BuyItemClickListener.class);
		await(() -> shown("Payment failed"));
		assertArrayEquals(before, call(PayTest::tools));
	}

	@Test
	public void aPaidOfferGrantsItsItemsSavesAndIsNotOfferedAgain() {
		int[] expected = call(() -> {
			GameState.setChangWanBought(false);
			return tools();
		});
		IntArray types = ItemMapping.getToolTypes(0), nums = ItemMapping.getToolValues(0);
		for (int i = 0; i < types.size; i++) {
			// Each item of offer 0 adds its value at the index its tool type names; a type 3 item,
			// for example, adds to gold.
			expected[types.get(i)] += nums.get(i);
		}
		BillingStandIn.setPaidForTest(true);
		tapListener(FadeClickListener.class);
		tapListener(BuyItemClickListener.class);
		// The paid result arrives later, so the test waits for the bought flag.
		await(GameState::isChangWanBought);
		assertArrayEquals(expected, call(PayTest::tools));
		// The grant was saved: the save file's text holds the new gold total.
		assertTrue(save().readString().contains("\"total_gold\":" + expected[3] + ","));
		assertEquals("" + expected[3], call(() -> MapScreen.goldLabel.getText()));
		await(() -> withListener(stage.getRoot(), BuyItemClickListener.class) == null);
		tapListener(FadeClickListener.class);
		// Once bought, opening the offer again shows no buy button.
		assertNull(MapTest.find(BuyItemClickListener.class));
	}

	@Test
	public void theSwitchBitsPickTheToasts() {
		run(() -> {
			int flag = BubbleGameMain.getSwitchFlag();
			// Toasts go to GameState2.stage, set here to the map's stage where shown looks.
			GameState2.stage = stage;
			for (int bits = 0; bits < 4; bits++) {
				// Bits 3 and 4 of the flag pick the toasts: 0 shows both, 1 only success, 2 only
				// failure, 3 neither.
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
		Actor button = MapTest.find(CallbackClickListener.class);
		// The button's second listener holds the callback that owns the red dot image.
		ProgressIndicatorCallback dot = (ProgressIndicatorCallback) ((CallbackClickListener) button.getListeners().get(1)).callback;
		int gold = call(() -> {
			// Clearing the flag and putting the dot back makes the free gold available again.
			GameState.freeGoldFlags[0] = false;
			dot.button.addActor(dot.image);
			return GameState.getTotalGold();
		});
		tap(button);
		tapListener(FreeGoldClickListener.class);
		// A second tap on free gold must give nothing more.
		tapListener(FreeGoldClickListener.class);
		assertEquals(gold + 500, (int) call(GameState::getTotalGold));
		assertTrue(save().readString().contains("\"freegold\":[true]"));
		assertNull(dot.image.getParent());
	}

	@Test
	public void leakedPurchasesSkipIndexFiveAndBadIndices() {
		int gold = call(() -> {
			int before = GameState.getTotalGold();
			// Of these indices only 3 grants gold, 3000 in all; 5 is skipped, and 11 and -1 are
			// refused.
			GMessage.handleLeakage(Arrays.asList("5", "3", "11", "-1"));
			return GameState.getTotalGold() - before;
		});
		assertEquals(3000, gold);
	}
}
