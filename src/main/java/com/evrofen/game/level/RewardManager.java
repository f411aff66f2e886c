package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The strength dialog; current is the one showing, if any.
 */
public class RewardManager {

	public static RewardManager current = null;

	public boolean isShowing() {
		throw new UnsupportedOperationException("#6");
	}

	public Stage getStage() {
		throw new UnsupportedOperationException("#6");
	}

	/**
	 * The strength kind the dialog shows.
	 */
	public int getType() {
		throw new UnsupportedOperationException("#6");
	}
}
