package com.evrofen.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The guide: its file, its steps and their bits, step 8's lock and the end of the guide. */
public class GuideTest {

	@BeforeClass
	public static void startGame() {
		HeadlessGame.start();
	}

	@Test
	public void theGuideFileGivesTheStepsAndAnEmptyTextSkips() {
		HeadlessGame.run(() -> {
			GameState.loadGuides("");
			assertTrue(GuideState.skipGuide);
			GuideState.reset();
			ConfigLoader.load();
			GuideList list = GameState.getGuideList();
			assertEquals(8, list.size);
			assertEquals(8, list.get(7).teachId);
			assertEquals("Welcome! Pop the bubbles to reach the goal score.", list.get(0).getPrompt().text);
			assertEquals("guide/icon.png", list.get(0).getIcon().file);
			assertFalse(GuideState.skipGuide);
		});
	}

	@Test
	public void stepsAdvanceMarkTheirBitsAndTheLastSetsIsTeach() {
		HeadlessGame.run(() -> {
			GameState.setIsTeach(false);
			GameState.setTeachBits(1 << 3);
			GuideState.start(HeadlessGame.stageOf(GameMenuScreen.instance));
		});
		for (int i : new int[] {0, 1, 3, 4, 5, 6, 7}) {
			int n = i;
			HeadlessGame.await(() -> GameState2.popupDialog != null && GuideState.step == n);
			if (n == 7) {
				HeadlessGame.tap(HeadlessGame.withListener(GameState2.popupDialog, ResetClickListener.class));
				assertTrue(GameState2.popupDialog != null && !GameState.isTeachBit(8));
				HeadlessGame.await(() -> GameState2.canSkipStory);
			}
			HeadlessGame.tap(HeadlessGame.withListener(GameState2.popupDialog, ResetClickListener.class));
			assertTrue(GameState2.popupDialog == null);
			HeadlessGame.await(() -> GameState.isTeachBit(n + 1));
		}
		HeadlessGame.await(() -> GameState.isTeach);
		HeadlessGame.run(() -> {
			assertEquals(0x1FE, GameState.teachBits);
			GameState.setIsTeach(false);
			GameState.load();
			assertTrue(GameState.isTeach);
			GameState.setTeachBits(0);
		});
	}
}
