package com.evrofen.game.level;

/**
 * Identifies the screen the game shows, for BubbleGameMain.updateScreenID.
 */
public enum ScreenId {
	/**
	 * One value for each kind of screen the game can report.
	 */
	INIT_ID, LOAD_ID, MENU_ID, MAP_ID, SCENE_ID
}
