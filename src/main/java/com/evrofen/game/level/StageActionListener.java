/*
 * When performed, shows the stage popup for the stored index on the stored Stage through
 * GameState2, and always returns true.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class StageActionListener implements ActorAction {
	final int index;
	final Stage stage;
	StageActionListener(int index, Stage stage) {
		this.index = index;
		this.stage = stage;
	}
	@Override
	public boolean perform(float delta, Actor actor) {
		GameState2.showStagePopup(index, stage);
		return true;
	}
}
