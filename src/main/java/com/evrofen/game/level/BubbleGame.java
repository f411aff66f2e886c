package com.evrofen.game.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Board logic of one level: the bubble grid, the shooter and the layers the bubbles move in.
 */
class BubbleGame {

	Board board = null;
	Group movingLayer = null;
	Group tileLayer = null;
	/**
	 * Tile data waiting to be checked for matches, each listed once.
	 */
	final List<TileData> checkList = new ArrayList<TileData>();
	GameData gameData = null;

	/**
	 * Snaps the tile to the grid cell nearest to the position.
	 */
	static void alignTile(Tile tile, Vector2 position) {
		throw new UnsupportedOperationException("#4");
	}

	void prepareBomb(Tile tile) {
		throw new UnsupportedOperationException("#4");
	}

	void updateCurrentRow() {
		throw new UnsupportedOperationException("#4");
	}

	void postEvent(String name, int key) {
		throw new UnsupportedOperationException("#4");
	}

	void showTileText(int key, int index) {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * True once no bubble is moving or falling.
	 */
	boolean isSettled() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * The grid of placed tiles, the shooter and the lowest row that holds a tile.
	 */
	static class Board {
		Shooter shooter = null;
		Tile[][] grid = null;
		int lowestRow = 0;
	}

	/**
	 * The shooter at the bottom of the board.
	 */
	static class Shooter {

		boolean isReady() {
			throw new UnsupportedOperationException("#4");
		}
	}

	/**
	 * The data of the level being played.
	 */
	static class GameData {
		LevelData levelData = null;
	}

	/**
	 * The level's own data, such as the text shown when a tile type is first met.
	 */
	static class LevelData {

		String[] getTexts() {
			throw new UnsupportedOperationException("#4");
		}
	}
}
