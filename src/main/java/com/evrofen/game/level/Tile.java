package com.evrofen.game.level;

/**
 * A bubble on the board.
 */
class Tile extends BodyActor {

	int getKey() {
		throw new UnsupportedOperationException("#4");
	}

	Type getType() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * Removes this tile from the board's grid.
	 */
	void clearFromGrid() {
		throw new UnsupportedOperationException("#4");
	}

	void setCell(int row, int col) {
		throw new UnsupportedOperationException("#4");
	}

	TileData getData() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * The type of a tile; its index starts at 1.
	 */
	static class Type {

		int getIndex() {
			throw new UnsupportedOperationException("#4");
		}
	}
}
