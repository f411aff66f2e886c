package com.evrofen.game.level;

import com.badlogic.gdx.math.Vector2;

/**
 * Places the shot tile into the grid cell and stage layer.
 */
class PlaceActorRunnable implements Runnable {
	final BubbleGame game;
	final int row;
	final int col;
	final Tile actor;
	final Vector2 position;
	PlaceActorRunnable(BubbleGame game, int row, int col,
					   Tile shootingActor, Vector2 position) {
		this.game = game;
		this.row = row;
		this.col = col;
		this.actor = shootingActor;
		this.position = position;
	}
	@Override
	public void run() {
		// 在你射球的时候 可能直接到某个位置就帖上 再过来自己帖上
		if (game.board.shooter != null && game.board.shooter.isReady()) {

			// Any tile already in the cell is replaced by the shot.
			Tile tile = game.board.grid[row][col];
			if (tile != null) {
				// do not remove if no tile is currently there
				tile.remove(); // remove from stage
				tile.clearFromGrid(); // clean the array
			}
			game.movingLayer.removeActor(actor);

			game.tileLayer.addActor(actor);

			// modify the actor
			actor.setCell(row, col);
			// place the ball at this position
			game.board.grid[row][col] = actor;
			TileData tileData = actor.getData();
			// Each tile data is listed at most once for checking.
			if (tileData.needsCheck() && !game.checkList.contains(tileData))	// if not visited it is not inserted into list
				game.checkList.add(tileData);

			// adjust the position of the shooting actor
			BubbleGame.alignTile(actor, position);

			// prepare for bomb effects
			game.prepareBomb(actor);

			// lowestRow only grows here.
			if (row > game.board.lowestRow) game.board.lowestRow = row;
			// reevaluate the lowest row
			game.updateLowestRow();
		}
	}
}
