/*
 * Tests the guide on one headless game that is started once for the whole class. The level 1 test
 * changes the saved state and writes the kept save text back at its end.
 */
package com.evrofen.game.level;

import static com.evrofen.game.level.HeadlessGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The guide: its file, its steps and their bits, step 8's lock and the end of the guide. */
public class GuideTest {

	@BeforeClass
	public static void startGame() {
		start();
	}

	@Test
	public void theGuideFileGivesTheStepsAndAnEmptyTextSkips() {
		run(() -> {
			// An empty guide text turns skipping on; resetting and reloading the config bring back
			// the eight steps and turn skipping off.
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
	public void aScaleStepHidesTheOtherGroupUntilItsOwnIsShownAgain() {
		run(() -> {
			Group from = new Group();
			Group to = new Group();
			new FadeSequenceListener(from, to, 1, 1, 0.1f).perform(0, null);
			// After one tick of 0.25 s, the target group is already hidden.
			from.act(0.25f);
			assertFalse(to.isVisible());
			// show, scale up, wait, fade out, scale back and hide: to is back before the next step
			for (int i = 1; i < 8; i++) {
				from.act(0.25f);
			}
			assertTrue(to.isVisible());
		});
	}

	@Test
	public void level1StepsAdvanceMarkTheirBitsAndTheLastSetsIsTeachThenTheMapOffersTheIntro() {
		FileHandle file = call(() -> Gdx.files.local(".s/fqhx_game_bubble_0"));
		// The save text is kept for the restore; bit 3 is preset, and an energy of 5 covers the
		// one that the play button spends.
		String save = call(() -> {
			GameState.save();
			GameState.setIsTeach(false);
			GameState.setTeachBits(1 << 3);
			GameState.setChangWanBought(false);
			GameState.setEnergy(5);
			return file.readString();
		});
		MapScreen map = MapTest.map();
		tap(call(() -> map.mapGroup.findActor("level_1")));
		settle();
		tap(MapTest.find(PurchaseListener.class));
		// Step 2 is left out because bit 3, which it would mark, is preset; each step waits for
		// its popup and then must mark bit i + 1.
		for (int i : new int[] {0, 1, 3, 4, 5, 6, 7}) {
			await(() -> GameState2.popupDialog != null && GuideState.step == i && Gdx.input.getInputProcessor() != null);
			if (i == 7) {
				// At step 7 the first tap does not finish the step: the popup stays and bit 8
				// stays unset until the story can be skipped.
				tap(withListener(GameState2.popupDialog, ResetClickListener.class));
				assertTrue(GameState2.popupDialog != null && !GameState.isTeachBit(8));
				await(() -> GameState2.canSkipStory);
			}
			tap(withListener(GameState2.popupDialog, ResetClickListener.class));
			await(() -> GameState.isTeachBit(i + 1));
		}
		await(() -> GameState.isTeach);
		run(() -> {
			// 0x1FE is bits 1 to 8: 2 + 4 + ... + 256 = 510.
			assertEquals(0x1FE, GameState.teachBits);
			GameState.setIsTeach(false);
			GameState.load();
			assertTrue(GameState.isTeach);
		});
		Stage level = call(() -> PayManager.getInstance().stage);
		tap(call(() -> withListener(level.getRoot(), PauseClickListener.class)));
		tap(call(() -> withListener(level.getRoot(), MenuClickListener.class)));
		// Pause and then menu return the game to a new map screen.
		await(() -> MapScreen.instance != map && Gdx.input.getInputProcessor() != null);
		assertTrue(call(() -> GameState2.popupDialog.getStage() == MapScreen.instance.stage));
		tap(call(() -> withListener(GameState2.popupDialog, ResetClickListener.class)));
		toMenu();
		run(() -> {
			file.writeString(save, false);
			GameState.load();
		});
	}
}
