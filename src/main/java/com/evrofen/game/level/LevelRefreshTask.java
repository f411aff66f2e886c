package com.evrofen.game.level;

/**
 * Posts the tile's key, then shows the text for its type if one is set.
 */
class LevelRefreshTask implements Runnable {

	final BubbleGame screen;
	final Tile entry;

	LevelRefreshTask(BubbleGame screen, Tile entry) {
		this.screen = screen;
		this.entry = entry;
	}

	@Override
	public void run() {
		this.screen.postEvent("g.p", this.entry.getKey());
		int index;
		String text;
		// Type index starts at 1, so index 1 reads the first text; an empty or null text shows
		// nothing.
		if((text = this.screen.gameData.levelData.getTexts()[index = this.entry.getType().getIndex() - 1]) != null && text.length() > 0) {
			this.screen.showTileText(this.entry.getKey(), index);
		}

	}
}
