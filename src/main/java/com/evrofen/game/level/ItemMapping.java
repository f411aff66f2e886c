package com.evrofen.game.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * What each pay index gives: parallel lists of GameState.updateTool types (0 metal, 1 rainbow,
 * 2 max energy, 3 gold, 4 bomb, 5 energy) and their values, from the platform's settings.
 */
public class ItemMapping {

	private static Array<IntArray> toolTypes = new Array<IntArray>();
	private static Array<IntArray> toolValues = new Array<IntArray>();

	/**
	 * Until init runs, both lists are empty and every getter returns null.
	 */
	public static void init() {
		toolTypes = BubbleGameMain.payInterface.getMsgPayType();
		toolValues = BubbleGameMain.payInterface.getMsgPayNum();
	}

	/** null for a pay index the settings do not list. */
	public static IntArray getToolTypes(int payIndex) {
		// Each list is checked on its own, so lists of different length can give types without
		// values.
		return payIndex >= 0 && payIndex < toolTypes.size ? toolTypes.get(payIndex) : null;
	}

	public static IntArray getToolValues(int payIndex) {
		return payIndex >= 0 && payIndex < toolValues.size ? toolValues.get(payIndex) : null;
	}
}
