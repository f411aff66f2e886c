/*
 * Plays levels end to end on the shared headless game. Each test enters a level from the map,
 * replaces its board with given rows and shoots by touching the stage. It then checks scores,
 * falling tiles, the won, revive and lost states, and the map it returns to. Tests leave through
 * pause and the menu, so each ends on the map, and the class writes the save file back when it is
 * done.
 */
package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.BubbleGameMain;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {

	/**
	 * Text of the save file before any test ran; restoreSave writes it back.
	 */
	private static String saved;

	@BeforeClass
	public static void startGame() {
		start();
		// Saving first makes the file match the state in memory, so the copy taken is the state
		// the tests begin from.
		saved = call(() -> {
			GameState.save();
			return Gdx.files.local(".s/fqhx_game_bubble_0").readString();
		});
	}

	/** Back on the menu with the save as it was. */
	@AfterClass
	public static void restoreSave() {
		// Every test ends on the map, through leave or the lost level's Return, so the save is put
		// back only once the map is up.
		await(() -> MapScreen.instance != null && Gdx.input.getInputProcessor() != null);
		run(() -> {
			Gdx.files.local(".s/fqhx_game_bubble_0").writeString(saved, false);
			// Clearing the levels first means load keeps only the levels in the old save, dropping
			// any the tests unlocked.
			GameState.getLevels().clear();
			GameState.load();
		});
		toMenu();
	}

	/** Enters the level from the map as its dialog's Play does, with the board rows and a red bubble loaded. */
	private static PayManager enter(int level, String... rows) {
		// Between tests the game is already on the map; only the first call, from the menu, has to
		// open it.
		if (MapScreen.instance == null) {
			run(() -> GameMenuScreen.instance.startGame());
		}
		await(() -> MapScreen.instance != null && Gdx.input.getInputProcessor() != null);
		run(() -> {
			// The level-1 guide is GuideTest's.
			GameState.setIsTeach(true);
			// Entering a level costs energy, so five is set to keep the entry from being refused.
			GameState.setEnergy(5);
			GameState.loadLevel(level);
			MapScreen.instance.onLevelClicked(level);
			MapScreen.instance.enterLevel();
		});
		await(() -> PayManager.getInstance() != null && Gdx.input.getInputProcessor() != null);
		settle();
		PayManager s = PayManager.getInstance();
		run(() -> {
			// A level that opens on its hint waits there, so the hint is skipped before the board
			// is replaced.
			if (s.state == PayManager.HINT) {
				s.skip();
			}
			s.game.setBoard(rows);
			// The loaded bubble is made red so each test knows the colour it shoots.
			s.game.board.shooter.loaded.setType(Tile.Type.RED);
		});
		return s;
	}

	/** Touches the board at (x, y) of the world, which shoots there, and waits for the shot to land. */
	private static void shoot(PayManager s, float x, float y) {
		run(() -> touch(s.stage, new Vector2(x, y)));
		// The shot goes back to null once the bubble has landed, so assertions after shoot see the
		// result.
		await(() -> s.game.shot == null);
	}

	private static Actor find(PayManager s, Class<?> listener) {
		return call(() -> withListener(s.stage.getRoot(), listener));
	}

	/** Back pauses; the pause dialog's menu returns to the map. */
	private static void leave(PayManager s) {
		// A closing dialog keeps the keys until it has faded out.
		await(() -> !(s.stage.getKeyboardFocus() instanceof Dialog));
		run(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		// Back on a playing level must pause it; the pause dialog holds the menu button tapped
		// next.
		assertEquals(PayManager.PAUSED, s.state);
		tap(find(s, MenuClickListener.class));
		await(() -> PayManager.getInstance() == null && MapScreen.instance != null);
	}

	@Test
	public void aShotMakingThreeOfAColourPopsThemAndScores() {
		PayManager s = enter(1, "rr.b");
		shoot(s, 120, 840);
		// The two row bubbles and the red shot make three of one colour, worth 90 in all; one tile
		// of the rows stays on the board.
		assertEquals(90, s.record.getScore());
		assertEquals(1, (int) call(() -> s.game.tiles().size));
		leave(s);
	}

	@Test
	public void aCutOffClusterFallsAndTheBoardSettles() {
		PayManager s = enter(1, "rr", "b", "g");
		shoot(s, 120, 840);
		// The tiles below the popped ones lose their hold: both fall and none stay on the board.
		assertEquals(2, (int) call(() -> s.game.falling.size));
		assertEquals(0, (int) call(() -> s.game.tiles().size));
		await(() -> s.game.isSettled());
		// Each fallen tile scores 50 once the board settles, on top of the 90 for the popped
		// three: 90 + 2 * 50 = 190.
		assertEquals(90 + 2 * 50, s.record.getScore());
		leave(s);
	}

	@Test
	public void eachWinRuleEndsTheLevelAtItsLimitWithStarsAndNextMovesOn() {
		// types 11, 12, 21, 31, 14, 13: three reds pop (90) and free the apple (50)
		for (int n = 1; n <= 6; n++) {
			int level = n;
			PayManager s = enter(level, "rr", "a");
			// Levels 1 and 2 are won with one and two stars, the rest with three. The score is set
			// 140 under that star's threshold, so the shot lands exactly on it; for level 2,
			// getStarScore(1) - 140 + 140.
			int stars = Math.min(level, 3);
			run(() -> {
				StageData r = s.rule;
				s.record.setScore(s.level.getStarScore(stars - 1) - 140);
				// The score goal is the same total, so a score rule is met by this shot as well.
				r.score = s.record.getScore() + 140;
				r.clearNum = 4;
				if (r.isKind3() || r.isSubtype4()) {
					// For these kinds the collection goal is used up ahead of time, except one
					// unit (kind 3) or three (subtype 4) of its first entry, which leaves the shot
					// to meet the rest.
					r.consume(0, r.collection[0] - (r.isKind3() ? 1 : 3));
					for (int i = 1; i < r.collection.length; i++) {
						r.consume(i, r.collection[i]);
					}
				}
			});
			shoot(s, 120, 840);
			assertEquals("level " + level, PayManager.WON, s.state);
			assertEquals(stars, s.stars);
			assertTrue(s.record.getMaxStars() >= stars && s.record.getBestScore() >= s.level.getStarScore(stars - 1));
			Actor next = find(s, NextLevelClickListener.class);
			// The next button stays hidden while the win's effects still play.
			assertFalse(next.isVisible());
			// a tap brings the buttons at once, while the apple still falls
			tap(find(s, FlagClickListener.class));
			// An empty task waits for the game loop to come round once more, so the tap's effect
			// has been applied.
			run(() -> { });
			assertTrue(next.isVisible() && s.game.isSettled());
			tap(next);
			assertEquals(EnterMode.NEXT_LEVEL, MapScreen.instance.enterMode);
			// Next must unlock the level after this one and reopen the map.
			await(() -> MapScreen.instance != null && GameState.hasLevel(level + 1));
			assertEquals(level + 1, GameState.getCurrentLevel());
			assertEquals(ScreenId.SCENE_ID, BubbleGameMain.lastScreen);
		}
	}

	@Test
	public void reviveGoesOnWith300GoldAndEndsTheLevelWithout() {
		PayManager s = enter(3, "rr");
		// With a tenth of a second left the time runs out within a few frames, which offers the
		// revive.
		run(() -> s.rule.time = 0.1f);
		await(() -> s.state == PayManager.REVIVE);
		run(() -> GameState.setTotalGold(300));
		// Exactly 300 gold pays for the revive: gold goes to 0 and the time is reset to 20.
		tap(find(s, BuyItemClickListener.class));
		assertEquals(PayManager.PLAY, s.state);
		assertEquals(0, GameState.getTotalGold());
		assertEquals(20, s.rule.getTimeCeil());
		leave(s);
		PayManager t = enter(1, "rr");
		// One shot left, so this shot uses the last one and brings the revive offer.
		run(() -> t.rule.shootNum = 1);
		shoot(t, 400, 840);
		assertEquals(PayManager.REVIVE, t.state);
		// One gold short of 300, the revive is refused and the level is lost without any charge.
		run(() -> GameState.setTotalGold(299));
		tap(find(t, BuyItemClickListener.class));
		assertEquals(PayManager.LOST, t.state);
		assertEquals(299, GameState.getTotalGold());
		tap(find(t, ReturnClickListener.class));
		await(() -> MapScreen.instance != null && PayManager.getInstance() == null);
		// Return from a lost level brings back the map in restart mode on the same level.
		assertEquals(EnterMode.RESTART, MapScreen.instance.enterMode);
		assertEquals(1, GameState.getCurrentLevel());
	}

	@Test
	public void aBoostBubbleUsesUpOneOfItsStockAndThenOffersMore() {
		PayManager s = enter(1, "rr");
		run(() -> {
			GameState.setHammerCount(1);
			// The change is the difference from the current count, so the rainbow stock becomes
			// exactly 2.
			GameState.changeRainbowCount(2 - GameState.getRainbowCount());
		});
		Actor rainbow = call(() -> s.stage.getRoot().findActor("rainbow"));
		// Tapping the boost loads a rainbow bubble and takes one from its stock.
		tap(rainbow);
		assertEquals(Tile.Type.RAINBOW, s.game.board.shooter.loaded.getType());
		assertEquals(0, GameState.getHammerCount());
		assertEquals(1, GameState.getRainbowCount());
		shoot(s, 120, 840);
		assertEquals(0, (int) call(() -> s.game.tiles().size));
		// The second tap brings the offer to buy more instead of loading another.
		tap(rainbow);
		assertEquals(PayManager.OFFER, s.state);
		tap(find(s, BuyItemClickListener.class));
		// the billing stand-in answers unpaid: play goes on with nothing bought
		await(() -> s.state == PayManager.PLAY);
		// The unpaid purchase leaves the stock at 1.
		assertEquals(1, GameState.getRainbowCount());
		leave(s);
	}

	@Test
	public void aTintedBubbleLeavesTheBatchColourAsItWas() {
		run(() -> {
			// Drawn on its own, a half-transparent red FlipActor must leave the batch colour white
			// again, so its tint does not carry over to later drawing.
			FlipActor bubble = new FlipActor();
			bubble.region = Assets.instance.ui.getRegion("red");
			bubble.setColor(1, 0, 0, 0.5f);
			SpriteBatch batch = new SpriteBatch();
			batch.begin();
			bubble.draw(batch, 1);
			assertEquals(Color.WHITE, batch.getColor());
			batch.end();
			batch.dispose();
		});
	}
}
