/*
 * Taps the map's side buttons and checks what their dialogs do: the sound setting, the spin, the
 * daily check-in, awards, the strength upgrade and the ad bonus. PayTest's keep and restore run
 * around each test, so each starts on the map and its saved state is loaded back afterwards.
 */
package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static com.evrofen.game.level.PayTest.tapListener;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.GMessage;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The map's side buttons and the dialogs they open. */
public class SideButtonsTest {

	/**
	 * keep and restore are instance methods of PayTest, so an instance is kept to call them.
	 */
	private final PayTest pay = new PayTest();

	@BeforeClass
	public static void startGame() {
		start();
	}

	@Before
	public void keep() {
		pay.keep();
	}

	@After
	public void restore() {
		pay.restore();
	}

	/**
	 * Finds an actor by name on the map's stage, on the game thread.
	 */
	static Actor named(String name) {
		return call(() -> PayTest.stage.getRoot().findActor(name));
	}

	static int gold() {
		return call(GameState::getTotalGold);
	}

	@Test
	public void aSettingsToggleIsSavedAndTheSoundFollows() throws Exception {
		tapListener(SetListener.class);
		boolean off = GameContext.settings.soundOff;
		tapListener(ToggleSoundListener.class);
		assertEquals(!off, call(() -> Gdx.app.getPreferences("bubble_settings").getBoolean("sound_off")));
		Field enabled = SoundPlayer.class.getDeclaredField("soundEnabled");
		enabled.setAccessible(true);
		// The sound player's enabled flag, read by reflection, is the opposite of the new setting,
		// so sound off turns it off.
		assertEquals(off, enabled.getBoolean(null));
		tapListener(ToggleSoundListener.class);
		// The second toggle puts the setting back.
		assertEquals(off, GameContext.settings.soundOff);
	}

	@Test
	public void aSpinUsesADailySpinAndWithNoneLeftAsksForPayIndexEleven() {
		run(() -> GameState.setDaySpinTimes(1));
		tapListener(SecondaryClickListener.class);
		int gold = gold();
		tap(named("spin"));
		assertEquals(0, GameState.getDaySpinTimes());
		// The gold gained must be one of the spin's possible gold wins.
		assertTrue(BubbleGameMain.payInterface.getWinGoftGold().contains(gold() - gold));
		// With no spins left, the spin asks for pay index 11; the unpaid answer shows the failure,
		// ends the paying state and leaves the count at 0.
		tap(named("spin"));
		await(() -> PayTest.shown("Payment failed"));
		assertEquals(11, GMessage.getPayIndex());
		assertFalse(GameState2.spinPaying);
		assertEquals(0, GameState.getDaySpinTimes());
	}

	@Test
	public void theCheckInGivesOncePerDay() {
		run(() -> GameState.setLoginAwardReady(true));
		int gold = gold();
		tapListener(ShopButtonListener.class);
		tap(named("claim"));
		await(() -> PayTest.stage.getRoot().findActor("claim") == null);
		tapListener(ShopButtonListener.class);
		assertNull(named("claim"));
		// Reopened the same day there is no claim, and gold has risen by 100 only once.
		assertEquals(gold + 100, gold());
		tapListener(DialogHideListener.class);
		await(() -> withListener(PayTest.stage.getRoot(), DialogHideListener.class) == null);
		// Moving the last claim a day back makes the next claim valid again, for another 100.
		run(() -> GameState.getLastLoginAwardDate().getCalendar().add(Calendar.DAY_OF_MONTH, -1));
		tapListener(ShopButtonListener.class);
		tap(named("claim"));
		assertEquals(gold + 200, gold());
	}

	@Test
	public void claimingAnAwardMarksItAndGrantsIt() {
		int gold = gold();
		int first = call(() -> {
			int i = 0;
			// Finds the index of the first award that is open.
			while (!AwardManager.getInstance().isOpen(i)) {
				i++;
			}
			return i;
		});
		tapListener(AwardListener.class);
		tap(named("claim"));
		assertTrue(GameState.isLoadAwardMarked(first));
		// Claiming marks that award and adds its first item value as gold; the red sign then
		// hides.
		assertEquals(gold + AwardManager.getInstance().getAwardList().getItems().get(first).getNums()[0], gold());
		assertFalse(named("sign_red").isVisible());
	}

	@Test
	public void aStrengthUpgradeTakesItsPriceAndRaisesItsValue() {
		int rate = call(() -> {
			GameState.setTotalGold(600);
			GameState.setColorUpNum(0);
			// 600 gold and no upgrades yet, with the dialog shown directly.
			GameState2.createStrengthDialog(PayTest.stage, null).show(PayTest.stage);
			return GameState.getColorRate();
		});
		tap(named("up"));
		// The first upgrade costs 500 (600 - 500 = 100) and raises the rate by 10.
		assertEquals(100, gold());
		assertEquals(rate + 10, GameState.getColorRate());
		assertEquals(1, GameState.getColorUpNum());
	}

	@Test
	public void theAdBonusGivesItsRewardOnce() {
		int gold = gold();
		Actor badge = call(() -> MapScreen.instance.adBonusGroup);
		tap(badge);
		// The tap gives 100 gold and removes the badge, so it cannot be tapped again.
		assertEquals(gold + 100, gold());
		assertNull(badge.getParent());
	}
}
