/*
 * Checks the map screen through taps on its actors: level icons and the flag, and the boost slots
 * in a level's dialog with their gold charge and refund. It also covers the one-energy entry cost,
 * the energy countdown, the refill for time away and the next-level mode. Gold and energy found at
 * the start are put back at the end, and helpers open the map from the menu when needed.
 */
package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.evrofen.game.bubble.BubbleGameMain;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The map: levels, flag, energy, level dialog, boosts, Back. */
public class MapTest {

	/**
	 * Gold, energy and the energy maximum as they were before the class ran.
	 */
	static int gold, energy, max;

	@BeforeClass
	public static void begin() {
		start();
		run(() -> {
			gold = GameState.getTotalGold();
			energy = GameState.getEnergy();
			max = GameState.getMaxEnergy();
		});
	}

	@AfterClass
	public static void end() {
		toMenu();
		run(() -> {
			GameState.setTotalGold(gold);
			GameState.setEnergy(energy);
		});
	}

	static MapScreen map() {
		if (call(() -> MapScreen.instance == null)) {
			// Only on the menu: Play opens the map, and waiting for an input processor means the
			// map takes taps.
			tap(find(PlayClickListener.class));
			await(() -> MapScreen.instance != null && Gdx.input.getInputProcessor() != null);
		}
		return MapScreen.instance;
	}

	static Actor find(Class<?> listener) {
		// Searches the map's stage when the map is open, otherwise the menu's.
		return call(() -> withListener(stageOf(MapScreen.instance != null ? MapScreen.instance
				: GameMenuScreen.instance).getRoot(), listener));
	}

	/** Taps level 1 with gold and energy set; gives its dialog's first boost slot. */
	static Button open(int gold, int energy) {
		MapScreen map = map();
		run(() -> {
			GameState.setTotalGold(gold);
			GameState.setEnergy(energy);
		});
		tap(call(() -> map.mapGroup.findActor("level_1")));
		// With no energy no dialog opens, so there is nothing to wait for and find then gives
		// null.
		if (energy > 0) {
			settle();
		}
		return (Button) find(BuyListener.class);
	}

	static boolean tip(String text) {
		// The newest actor on the stage is taken to be the tip label the map just showed.
		return ((Label) stageOf(MapScreen.instance).getActors().peek()).textEquals(text);
	}

	@Test
	public void playShowsEachLevelAndTheFlagOnTheHighest() {
		MapScreen map = map();
		run(() -> {
			for (int i = 1; i <= LevelInfo.getLevelCount(); i++) {
				Image icon = map.mapGroup.<ImageButton>findActor("level_" + i).getImage();
				// Unlocked levels show white, locked ones gray.
				assertEquals(GameState.hasLevel(i) ? Color.WHITE : Color.GRAY, icon.getColor());
			}
			Vector2 top = GameState.getLevelConfig(GameState.getMaxLevel()).getScreenPosition();
			// The flag sits 20 left of the highest level's position and about 60 above it, within
			// 20.
			assertEquals(top.x, map.flagImage.getX() + 20, 0.1f);
			assertEquals(top.y + 60, map.flagImage.getY(), 20.1f);
		});
	}

	@Test
	public void aBoostIsRefundedWhenUncheckedOrClosed() {
		Button slot = open(0, 5);
		tap(slot);
		run(() -> {
			// Without gold the boost is refused with a tip, and the slot stays unchecked.
			assertTrue(tip("Lack of gold coins") && !slot.isChecked() && slot.findActor("img_yes") == null);
			GameState.setTotalGold(1000);
		});
		tap(slot);
		run(() -> {
			// Checking the slot charges at once: with 1000 gold the label shows 1000 minus boost
			// 1's price.
			assertEquals("" + (1000 - GameState2.getGoldPrice(1)), MapScreen.goldLabel.getText());
			assertTrue(slot.findActor("img_yes") != null && !slot.findActor("group_price").isVisible());
		});
		tap(slot);
		// Unchecking refunds the price.
		run(() -> assertTrue(GameState.getTotalGold() == 1000 && slot.findActor("img_yes") == null));
		tap(slot);
		// Checked again, then the dialog is closed: closing refunds too and drops the dialog.
		tap(find(GiftConfirmClickListener.class));
		run(() -> assertTrue(GameState.getTotalGold() == 1000 && MapScreen.instance.levelDialog == null));
	}

	@Test
	public void aLevelCostsOneEnergyAndNoneLeftRefuses() {
		open(0, 0);
		run(() -> assertTrue(tip("Lack of  energy") && MapScreen.instance.levelDialog == null));
		open(0, 5);
		MapScreen map = MapScreen.instance;
		GameBase game = map.game;
		BaseScreen[] entered = new BaseScreen[1];
		// only recorded: LevelTest plays the level screen
		map.game = new GameBase() {
			public void create() {
			}

			public void setScreen(BaseScreen screen, ScreenFader transition) {
				entered[0] = screen;
			}
		};
		tap(find(PurchaseListener.class));
		run(() -> {
			map.game = game;
			// Show and dispose run the screen's setup and teardown without a switch, and the
			// screen ids are set back to the map after the menu.
			entered[0].show();
			entered[0].dispose();
			BubbleGameMain.updateScreenID(ScreenId.MAP_ID, ScreenId.MENU_ID);
			assertTrue(entered[0] instanceof PayManager);
			assertEquals("4/" + max, Assets.instance.numbers.energyLabel.getText());
			GameState.load();
			// Loading the save gives 4 again, so the spent energy was saved too.
			assertEquals(4, GameState.getEnergy());
		});
	}

	@Test
	public void theCountdownRefillsOneEnergyOnTheGameThread() {
		map();
		Label shown = call(() -> MapScreen.infoLabel);
		Thread[] setter = new Thread[1];
		run(() -> {
			GameState.setEnergy(max - 1);
			// The label subclass records which thread made each setText call.
			MapScreen.infoLabel = new Label("", shown.getStyle()) {
				@Override
				public void setText(CharSequence text) {
					setter[0] = Thread.currentThread();
					super.setText(text);
				}
			};
			// A two-second countdown lets the refill happen within await's twenty seconds.
			GameMenuScreen.countdownSeconds = 2;
		});
		await(() -> GameState.getEnergy() == max);
		run(() -> {
			Label ticked = MapScreen.infoLabel;
			MapScreen.infoLabel = shown;
			assertTrue(ticked.textEquals("After 05:0 + 1"));
			// The run task is on the game thread, so this shows the countdown set the text there.
			assertSame(Thread.currentThread(), setter[0]);
		});
	}

	@Test
	public void oneEnergyPer20MinutesAwayUpToTheMax() {
		map();
		run(() -> GameState.setEnergy(max - 5));
		// 40 minutes away at 20 minutes each gives 2 energy: max - 5 becomes max - 3.
		assertEquals(max - 3, toMenu(40));
		// the two points took all the time away: the next one waits for a whole countdown
		settle();
		assertEquals(max - 3, (int) call(GameState::getEnergy));
		for (int start : new int[] {max - 5, max - 2}) {
			map();
			run(() -> GameState.setEnergy(start));
			// 65 minutes gives 3; from max - 2 the total is capped at max.
			assertEquals(Math.min(start + 3, max), toMenu(65));
		}
		run(() -> GameState.setEnergy(1));
		// as does the countdown the time away left
		await(() -> GameState.getEnergy() == 2);
	}

	@Test
	public void nextLevelUnlocksTheNextAndOpensIt() {
		toMenu();
		boolean[] had = call(() -> new boolean[] {GameState.hasLevel(2), GameState.hasLevel(3)});
		run(() -> {
			GameState.loadLevel(2);
			GameState.getLevels().remove(3);
			GameState.setCurrentLevel(3);
			GameState.setEnergy(5);
			// NEXT_LEVEL mode, with current level 3 locked, must unlock it and open its dialog.
			start().setScreen(new MapScreen(start(), EnterMode.NEXT_LEVEL), null);
		});
		await(() -> GameState.hasLevel(3) && MapScreen.instance.levelDialog != null);
		run(() -> assertEquals(3, MapScreen.instance.levelDialog.getUserObject()));
		tap(find(GiftConfirmClickListener.class));
		run(() -> {
			GameState.getLevels().remove(had[0] ? 0 : 2);
			GameState.getLevels().remove(had[1] ? 0 : 3);
			GameState.setCurrentLevel(1);
		});
		toMenu();
	}
}
