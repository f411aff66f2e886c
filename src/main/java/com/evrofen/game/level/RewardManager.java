package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

/**
 * The strength dialog: current (never null) holds the one opened last, which shows until hidden.
 */
public class RewardManager {

	/**
	 * Starts with no dialog, so isShowing is false until one is set.
	 */
	public static RewardManager current = new RewardManager();

	Dialog dialog;

	/**
	 * The strength kind whose upgrade was asked for last.
	 */
	int type;

	public boolean isShowing() {
		// False before any dialog exists and once the dialog has left its stage.
		return getStage() != null;
	}

	public Stage getStage() {
		return dialog == null ? null : dialog.getStage();
	}

	/**
	 * The strength kind the dialog shows.
	 */
	public int getType() {
		return type;
	}
}
