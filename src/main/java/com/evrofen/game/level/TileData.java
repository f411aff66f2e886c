package com.evrofen.game.level;

/**
 * The board data of one tile.
 */
class TileData {

	final Tile tile;
	/** A gold bubble gives GameState.getGoldValue() gold when it pops or falls. */
	final boolean gold;
	Tile.Type type;
	/**
	 * Stays -1 until the tile is placed; Tile.isOnGrid reads row < 0 as off the board.
	 */
	int row = -1;
	int col = -1;
	/** Seconds a rainbow on the board still matches any colour. */
	float time;

	TileData(Tile tile, boolean gold) {
		this.tile = tile;
		this.gold = gold;
	}

	/**
	 * True if the tile has to be checked for matches.
	 */
	boolean needsCheck() {
		// Ordinals 0 to 4 are the five colours; of the rest, only a rainbow is checked.
		return type.ordinal() < 5 || type == Tile.Type.RAINBOW;
	}
}
