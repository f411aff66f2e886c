package com.evrofen.game.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

/**
 * A bubble on the board; its position is its centre.
 */
class Tile extends BodyActor {

	private final BubbleGame game;
	private final TileData data;

	Tile(BubbleGame game, Type type, boolean gold) {
		this.game = game;
		data = new TileData(this, gold);
		setType(type);
		setSize(BubbleGame.D, BubbleGame.D);
		setOrigin(BubbleGame.R, BubbleGame.R);
	}

	/** The cell as one number: row * columns + column. */
	int getKey() {
		// If COLS were 10, row 2 column 3 would give 23; the key is unique only while col < COLS.
		return data.row * BubbleGame.COLS + data.col;
	}

	Type getType() {
		return data.type;
	}

	/** Changes the kind of bubble; a rainbow starts its time anew. */
	void setType(Type type) {
		data.type = type;
		// Every type change, not only a change to rainbow, resets time to
		// GameState.getRainbowSecond().
		data.time = GameState.getRainbowSecond();
		// The region index is the ordinal, so the enum order must match the ball regions.
		region = Assets.instance.game.getRegion("ball", type.ordinal());
	}

	/**
	 * Removes this tile from the board's grid.
	 */
	void clearFromGrid() {
		if (isOnGrid()) {
			// The guard keeps a stale tile from wiping a tile that has since taken its cell.
			game.board.grid[data.row][data.col] = null;
		}
	}

	boolean isOnGrid() {
		// Row -1 means the tile was never placed; the identity check catches a cell now held by
		// another tile.
		return data.row >= 0 && game.board.grid[data.row][data.col] == this;
	}

	void setCell(int row, int col) {
		data.row = row;
		data.col = col;
	}

	TileData getData() {
		return data;
	}

	/** True if this tile counts as the colour (index into "rgbyp"); a rainbow counts as any. */
	boolean matches(int color) {
		// For colours 0 to 4 a rainbow always matches, while apples and the other specials never
		// do.
		return data.type.ordinal() == color || data.type == Type.RAINBOW;
	}

	float dst(Vector2 p) {
		return p.dst(getX(), getY());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (data.gold) {
			batch.draw(Assets.instance.game.getRegion("coin"), getX() - 10, getY() - 10);
		}
	}

	/**
	 * The type of a tile; its index starts at 1 and follows the level's texts: the five colours
	 * of "rgbyp", the apple, then the special bubbles.
	 */
	enum Type {
		RED, GREEN, BLUE, YELLOW, PURPLE, APPLE, RAINBOW, METAL, BOMB, THUNDER;

		/**
		 * RED is 1 and THUNDER 10; ordinal() stays zero-based.
		 */
		int getIndex() {
			return ordinal() + 1;
		}
	}
}
