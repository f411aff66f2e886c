/*
 * Hides the task dialog, then routes on the task's go_to string: three targets act on
 * MapScreen.instance, and go_strength builds the strength dialog and shows it on the stage.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.task.Task;

final class TaskNavigationClickListener extends BaseClickListener {
	final Dialog dialog;
	final Task task;
	final Stage stage;
	TaskNavigationClickListener(Dialog dialog, Task task, Stage stage) {
		this.dialog = dialog;
		this.task = task;
		this.stage = stage;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		dialog.hide();
		// The MapScreen targets are skipped when no instance exists, and any other go_to value
		// only hides the dialog.
		if (task.go_to.equals("go_latest_level")) {
			if (MapScreen.instance != null)
				MapScreen.instance.focusCurrentLevel();
		}
		else if (task.go_to.equals("go_gift_0")) {
			if (MapScreen.instance != null)
				MapScreen.instance.showIntroDialog();
		}
		else if (task.go_to.equals("go_latest_boss")) {
			if (MapScreen.instance != null)
				MapScreen.instance.focusLatestBoss();
		}
		else if (task.go_to.equals("go_strength")) {
			Dialog strengthDialog = GameState2.createStrengthDialog(
					stage, null);
			strengthDialog.show(stage);
		}
		super.clicked(event, x, y);
	}
}
