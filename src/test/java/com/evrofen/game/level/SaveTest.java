/*
 * Checks that load reads back what save wrote, and the recovery between the main save file and its
 * temp file. Also checks how bit ranges of the switch flag are read. Each test runs on the game
 * thread.
 */
package com.evrofen.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.evrofen.game.bubble.BubbleGameMain;

import org.junit.BeforeClass;
import org.junit.Test;

/** GameState.save() and load() through FileStore and JsonWriter, and the save file's recovery. */
public class SaveTest {

	@BeforeClass
	public static void startGame() {
		HeadlessGame.start();
	}

	/**
	 * Saves these values, then sets different ones in memory, so assertions after load pass only
	 * if load read the file.
	 */
	private static void saveValues(int gold, int energy) {
		GameState.setTotalGold(gold);
		GameState.setEnergy(energy);
		GameState.setAimingLineLevel(2);
		GameState.freeGoldFlags[0] = true;
		GameState.save();
		GameState.setTotalGold(0);
		GameState.setEnergy(1);
		GameState.setAimingLineLevel(1);
		GameState.freeGoldFlags[0] = false;
	}

	@Test
	public void loadGivesBackWhatSaveWrote() {
		HeadlessGame.run(() -> {
			saveValues(1234, 9);
			GameState.load();
			assertEquals(1234, GameState.getTotalGold());
			assertEquals(9, GameState.getEnergy());
			assertEquals(2, GameState.getAimingLineLevel());
			assertTrue(GameState.freeGoldFlags[0]);
		});
	}

	@Test
	public void aSaveCutAfterDeletingTheMainFileIsRecoveredFromTheTempFile() {
		HeadlessGame.run(() -> {
			saveValues(777, 5);
			FileHandle main = Gdx.files.local(".s/fqhx_game_bubble_0");
			FileHandle temp = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
			// Moving the main file to the temp name leaves what a save stopped after deleting the
			// old file would leave.
			main.moveTo(temp);
			assertTrue(GameState.hasSaveFile());
			GameState.load();
			assertEquals(777, GameState.getTotalGold());
			// Load takes the temp file as the save and moves it back to the main name.
			assertTrue(main.exists());
			assertFalse(temp.exists());
		});
	}

	@Test
	public void aTempFileBesideTheMainFileIsDropped() {
		HeadlessGame.run(() -> {
			saveValues(555, 4);
			FileHandle temp = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
			// A partial temp file beside a whole main file is ignored and deleted.
			temp.writeString("{\"unfinished\":", false);
			GameState.load();
			assertEquals(555, GameState.getTotalGold());
			assertFalse(temp.exists());
		});
	}

	@Test
	public void switchFlagIndexReadsBitRangesAndRefusesBadOnes() {
		HeadlessGame.run(() -> {
			int flag = BubbleGameMain.getSwitchFlag();
			// 0b11010 has bits 1, 3 and 4 set. A range from low bit to high bit, both included,
			// reads 3 for bits 3 to 4, 0 for bit 2 and 0b1101 for bits 1 to 4. A low end above the
			// high end, or below 0, gives -1.
			BubbleGameMain.setSwitchFlag(0b11010);
			assertEquals(3, BubbleGameMain.getSwitchFlagIndex(3, 4));
			assertEquals(0, BubbleGameMain.getSwitchFlagIndex(2, 2));
			assertEquals(0b1101, BubbleGameMain.getSwitchFlagIndex(1, 4));
			assertEquals(-1, BubbleGameMain.getSwitchFlagIndex(4, 3));
			assertEquals(-1, BubbleGameMain.getSwitchFlagIndex(-1, 2));
			BubbleGameMain.setSwitchFlag(flag);
		});
	}
}
