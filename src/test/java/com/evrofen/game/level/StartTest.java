/*
 * Brings the headless game through loading to the menu once for the class. It then checks the
 * screens seen, the loaded UI assets and the item tool types, and that the sound toggle changes
 * both the live flag and the saved preference.
 */
package com.evrofen.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start path up to the menu, and the menu's settings toggles. */
public class StartTest {

	/**
	 * Runs once for the class, so both tests share one game that is already at the menu.
	 */
	@BeforeClass
	public static void startGame() {
		HeadlessGame.start();
		HeadlessGame.toMenu();
		HeadlessGame.settle();
	}

	@Test
	public void startReachesTheMenuAfterLoading() {
		assertEquals("MENU_ID after LOAD_ID", HeadlessGame.startScreens);
		assertTrue(Assets.instance.ui != null);
		assertTrue(HeadlessGame.call(() -> ItemMapping.getToolTypes(0).size > 0));
	}

	@Test
	public void soundToggleIsSavedAndObeyed() {
		Actor sound = HeadlessGame.call(() -> HeadlessGame.withListener(
				HeadlessGame.stageOf(GameMenuScreen.instance).getRoot(), SoundToggleListener.class));
		boolean before = GameContext.instance.soundOff;
		HeadlessGame.tap(sound);
		assertEquals(!before, GameContext.instance.soundOff);
		// what a new start reads
		assertEquals(!before, HeadlessGame.call(() -> Gdx.app.getPreferences("bubble_settings").getBoolean("sound_off")));
		// A second tap must undo the first, leaving the saved setting as it was found.
		HeadlessGame.tap(sound);
		assertEquals(before, GameContext.instance.soundOff);
		assertEquals(before, HeadlessGame.call(() -> Gdx.app.getPreferences("bubble_settings").getBoolean("sound_off")));
	}
}
