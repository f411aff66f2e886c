/*
 * Actor action that starts a level on the map: it highlights the level, enables input in NORMAL
 * mode and restarts the flag animation. It then scrolls to the level and opens it, except for
 * level 2.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

class LevelStartAction implements ActorAction {

	final MapScreen screen;
	final int level;
	final LevelInfo item;

	LevelStartAction(MapScreen screen, int level, LevelInfo item) {
		this.screen = screen;
		this.level = level;
		this.item = item;
	}

	@Override
	public boolean perform(float delta, Actor actor) {
		this.screen.highlightLevel(this.level);
		this.screen.enabled = true;
		this.screen.enterMode = EnterMode.NORMAL;
		// Old actions are cleared first so the bob animation does not stack on top of itself.
		this.screen.flagImage.clearActions();
		this.screen.flagImage.addAction(this.screen.flagBobAction());
		this.screen.scrollToLevel(this.item);
		Gdx.app.log(MapScreen.TAG, "nextLevelFunc id is=" + this.item.getNumber());
		// Level 2 is scrolled to and highlighted but not opened.
		if(this.item.getNumber() != 2) {
			this.screen.onLevelClicked(this.item.getNumber());
		}

		return true;
	}
}
