package com.evrofen.game.level;

import com.badlogic.gdx.math.Vector2;

/**
 * Places the shot tile into the grid cell and stage layer.
 */
class PlaceActorRunnable implements Runnable {
	final BubbleGame outer;
	final int row;
	final int col;
	final Tile actor;
	final Vector2 p;
	PlaceActorRunnable(BubbleGame bubbleGame, int row, int col,
					   Tile shootingActor, Vector2 position) {
		this.outer = bubbleGame;
		this.row = row;
		this.col = col;
		this.actor = shootingActor;
		p = position;
	}
	@Override
	public void run() {
		// 在你射球的时候 可能直接到某个位置就帖上 再过来自己帖上
		if (outer.board.shooter != null && outer.board.shooter.isReady()) {

			// Any tile already in the cell is replaced by the shot.
			Tile tile = outer.board.grid[row][col];
			if (tile != null) {
				// do not remove if no tile is currently there
				tile.remove(); // remove from stage
				tile.clearFromGrid(); // clean the array
			}
			outer.movingLayer.removeActor(actor);

			outer.tileLayer.addActor(actor);

			// modify the actor
			actor.setCell(row, col);
			// place the ball at this position
			outer.board.grid[row][col] = actor;
			TileData tileData = actor.getData();
			// Each tile data is listed at most once for checking.
			if (tileData.needsCheck() && !outer.checkList.contains(tileData))	// if not visited it is not inserted into list
				outer.checkList.add(tileData);

			// adjust the position of the shooting actor
			BubbleGame.alignTile(actor, p);

			// prepare for bomb effects
			outer.prepareBomb(actor);

			// lowestRow only grows here.
			if (row > outer.board.lowestRow) outer.board.lowestRow = row;
			// reevaluate the current row
			outer.updateCurrentRow();
		}
	}
}
