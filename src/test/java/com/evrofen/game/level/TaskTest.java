/*
 * Checks the daily tasks through the headless game while guarding the local save file. Before each
 * test the file's text is kept, and the task counters are emptied and saved; after it the game
 * returns to the menu and the kept text is written back and loaded. The tests win a level and
 * claim rewards from the map's task dialog, use its go-to button, round-trip the counters through
 * save and load, and move the date to a new day.
 */
package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.JsonReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The daily tasks: progress from play, claims from the map's dialog, go-to, the day, the save. */
public class TaskTest {

	static Analytics analytics = Analytics.getInstance();
	FileHandle file;
	String save;

	@Before
	public void keep() {
		start();
		run(() -> {
			file = Gdx.files.local(".s/fqhx_game_bubble_0");
			// Saving first makes the file hold the current state before its text is kept.
			GameState.save();
			save = file.readString();
			// Loading the empty JSON object clears the counters, and the save after it makes any
			// load within a test start from that empty state.
			analytics.loadData(new JsonReader().parse("{}"));
			GameState.save();
		});
	}

	@After
	public void restore() {
		toMenu();
		run(() -> {
			file.writeString(save, false);
			GameState.load();
		});
	}

	/** The map's task button; on the game's thread. */
	static Group taskButton() {
		return (Group) withListener(MapScreen.instance.stage.getRoot(), TaskListener.class);
	}

	@Test
	public void winningFinishesTasksWhoseClaimGrantsOnceAndTheBadgeFollows() {
		run(() -> {
			// level 1 is the highest open, so winning it opens a new one
			file.writeString(file.readString().replaceFirst("\"cur_max_evel\":\\d+", "\"cur_max_evel\":1"), false);
			GameState.load();
			GameState.setEnergy(5);
			GameState.isTeach = true;
			GameState.setChangWanBought(true);
		});
		MapScreen map = MapTest.map();
		tap(call(() -> map.mapGroup.findActor("level_1")));
		settle();
		tap(MapTest.find(PurchaseListener.class));
		await(() -> PayManager.getInstance() != null && Gdx.input.getInputProcessor() != null);
		run(() -> {
			PayManager.getInstance().record.addScore(5000);
			PayManager.getInstance().judge();
			assertEquals(1, analytics.getValue("new_level"));
			assertEquals(5000, analytics.getValue("total_score"));
		});
		settle();
		tap(call(() -> withListener(PayManager.getInstance().stage.getRoot(), MenuClickListener.class)));
		await(() -> MapScreen.instance != map && Gdx.input.getInputProcessor() != null);
		// The badge counts finished tasks not yet claimed: 2 here, 1 after one claim, and none
		// after both.
		assertEquals("2", call(() -> ((NumberLabel) taskButton().findActor("num_task_draw")).getText()));
		int gold = call(() -> GameState.getTotalGold());
		tap(call(() -> taskButton()));
		Group claim = (Group) MapTest.find(TaskRewardClickListener.class);
		tap(claim);
		// The second tap must not pay again: with 100 gold and a first task worth 50, the total
		// must be 150, not 200.
		tap(claim);
		run(() -> {
			assertEquals(gold + analytics.getTasks().get(0).value, GameState.getTotalGold());
			assertTrue(claim.getTouchable() == Touchable.disabled && claim.getChildren().size == 1);
			assertEquals("1", ((NumberLabel) taskButton().findActor("num_task_draw")).getText());
			analytics.getTasks().get(1).drawReward();
			assertNull(taskButton().findActor("num_task_draw"));
			// Removes the last-added actor, the task dialog, so the map is left clear for the next
			// test.
			MapScreen.instance.stage.getActors().peek().remove();
		});
	}

	@Test
	public void goLatestLevelOpensTheHighestLevel() {
		MapTest.map();
		tap(call(() -> taskButton()));
		tap(MapTest.find(TaskNavigationClickListener.class));
		// The level dialog's user object holds the level it opens.
		run(() -> assertEquals(GameState.getMaxLevel(), MapScreen.instance.levelDialog.getUserObject()));
		tap(MapTest.find(GiftConfirmClickListener.class));
	}

	@Test
	public void countersSurviveSaveAndLoad() {
		run(() -> {
			analytics.addValue("total_score", 1234);
			analytics.logEvent("buy_gift", 1);
			String saved = analytics.getData();
			GameState.save();
			analytics.addValue("total_score", 1);
			// Loading must bring back the saved counters, undoing the added 1.
			GameState.load();
			assertEquals(saved, analytics.getData());
			assertEquals(1234, analytics.getValue("total_score"));
		});
	}

	@Test
	public void aNewDayStartsProgressOver() {
		run(() -> {
			analytics.addValue("total_score", 50000);
			analytics.setDate(new DateStamp());
			assertEquals(2, analytics.getDrawCount());
			// A last date long past makes setDate start a new day, which zeroes the score and the
			// draw count.
			analytics.setLastDate("2000-01-01 10:00:00");
			analytics.setDate(new DateStamp());
			assertEquals(0, analytics.getValue("total_score"));
			assertEquals(0, analytics.getDrawCount());
		});
	}
}
