package com.evrofen.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;
import com.evrofen.game.bubble.game.task.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The daily tasks: counters, rewards, the day change and the save. */
public class TaskTest {

	static Analytics a = Analytics.getInstance();
	String data, date;
	int gold;

	@BeforeClass
	public static void startGame() {
		HeadlessGame.start();
	}

	@Before
	public void keep() {
		HeadlessGame.run(() -> {
			data = a.getData();
			date = a.getLastDate().toString();
			gold = GameState.getTotalGold();
			a.loadData(new JsonReader().parse("{}"));
		});
	}

	@After
	public void restore() {
		HeadlessGame.run(() -> {
			a.loadData(new JsonReader().parse(data));
			a.setLastDate(date);
			GameState.setTotalGold(gold);
			GameState.save();
		});
	}

	@Test
	public void aFinishedTaskIsRewardedOnceAndOnlyWhenFinished() {
		HeadlessGame.run(() -> {
			Task t = a.getTasks().get(0);
			t.drawReward();
			assertEquals(gold, GameState.getTotalGold());
			a.addProgress(t.key, t.target);
			assertEquals(1, a.getDrawCount());
			t.drawReward();
			t.drawReward();
			assertEquals(gold + t.value, GameState.getTotalGold());
			assertTrue(t.isRewarded());
			assertEquals(0, a.getDrawCount());
		});
	}

	@Test
	public void countersSurviveSaveAndLoad() {
		HeadlessGame.run(() -> {
			a.addValue("total_score", 1234);
			a.logEvent("buy_gift", 1);
			String saved = a.getData();
			GameState.save();
			a.addValue("total_score", 1);
			GameState.load();
			assertEquals(saved, a.getData());
			assertEquals(1234, a.getValue("total_score"));
		});
	}

	@Test
	public void aNewDayStartsProgressOver() {
		HeadlessGame.run(() -> {
			a.addValue("total_score", 50000);
			a.setDate(new DateStamp());
			assertEquals(2, a.getDrawCount());
			a.setLastDate("2000-01-01 10:00:00");
			a.setDate(new DateStamp());
			assertEquals(0, a.getValue("total_score"));
			assertEquals(0, a.getDrawCount());
		});
	}
}
