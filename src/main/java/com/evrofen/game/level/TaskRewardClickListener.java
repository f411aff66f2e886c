/*
 * Claims a task's reward on click and, once the task reports it is rewarded, turns the button into
 * a disabled got badge and floats the reward text over the stage root.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.evrofen.game.bubble.game.task.Task;

final class TaskRewardClickListener extends BaseClickListener {
	final Task task;
	final ImageButton button;
	final Image image;
	final Table table;
	final Stage stage;
	TaskRewardClickListener(Task task, ImageButton button,
			Image image, Table table, Stage stage) {
		this.task = task;
		this.button = button;
		this.image = image;
		this.table = table;
		this.stage = stage;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		task.drawReward();
		// drawReward runs on every click, but the button changes only if isRewarded is true
		// afterwards.
		if (task.isRewarded()) {
			button.setTouchable(Touchable.disabled);

			// Emptying the button leaves only the got image, centred horizontally and hanging half
			// its height below the button's bottom edge.
			button.removeActor(image);
			button.clear();

			// 获得 那个图片！！！
			Image got = new Image(Assets.instance.taskRegions.get("got"));
			got.setOrigin(Align.center);
			got.setPosition(
					button.getWidth() / 2f - got.getWidth() / 2f,
					-got.getHeight() / 2f
				);
			button.addActor(got);

			table.invalidate();
			table.addAction(Actions.alpha(0.8f, 1f));

			GameState2.showFloatingText(
					stage.getRoot(), task.reward_info,
					270f, 480f, 0f, 250f, 2f);
		}
		super.clicked(event, x, y);
	}
}
