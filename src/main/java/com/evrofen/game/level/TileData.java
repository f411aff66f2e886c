package com.evrofen.game.level;

/**
 * The board data of one tile.
 */
class TileData {

	/**
	 * True if the tile has to be checked for matches.
	 */
	boolean needsCheck() {
		throw new UnsupportedOperationException("#4");
	}
}
