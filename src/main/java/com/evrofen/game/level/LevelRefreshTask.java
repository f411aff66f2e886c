/*
 * Runnable that posts a "g.p" event for the tile's key, then shows the tile's text when the level
 * data has non-empty text for its type.
 */
package com.evrofen.game.level;

class LevelRefreshTask implements Runnable {

	final BubbleGame game;
	final Tile tile;

	LevelRefreshTask(BubbleGame game, Tile tile) {
		this.game = game;
		this.tile = tile;
	}

	@Override
	public void run() {
		this.game.postEvent("g.p", this.tile.getKey());
		// The type index counts from 1 and the texts array from 0, so type index 1 reads texts[0].
		int index = this.tile.getType().getIndex() - 1;
		String text = this.game.gameData.levelData.getTexts()[index];
		if(text != null && text.length() > 0) {
			this.game.showTileText(this.tile.getKey(), index);
		}

	}
}
