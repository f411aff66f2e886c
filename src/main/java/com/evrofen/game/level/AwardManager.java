package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.evrofen.game.bubble.game.task.Task;

/**
 * Keeps the award list and opens the task dialog.
 */
public class AwardManager {

	private static final AwardManager instance = new AwardManager();

	/**
	 * Set when the award list has to be refreshed before the map shows.
	 */
	public boolean needsRefresh = false;

	private final AwardList awardList = new AwardList();

	public static AwardManager getInstance() {
		return instance;
	}

	/**
	 * Starts with an empty award list; the saved entries come back through loadNums and loadTypes.
	 */
	public void load() {
		awardList.items.clear();
		needsRefresh = false;
	}

	public void refresh() {
		needsRefresh = false;
	}

	public boolean hasUnclaimedAward() {
		return false;
	}

	/**
	 * Reads each entry's amounts, keyed by entry index and then element index.
	 */
	public void loadNums(JsonValue nums) {
		int i = 0;
		for (JsonValue entry = nums.child; entry != null; entry = entry.next) {
			awardList.get(i++).nums = toIntArray(entry);
		}
	}

	/**
	 * Reads each entry's item types, keyed like loadNums.
	 */
	public void loadTypes(JsonValue types) {
		int i = 0;
		for (JsonValue entry = types.child; entry != null; entry = entry.next) {
			awardList.get(i++).types = toIntArray(entry);
		}
	}

	public AwardList getAwardList() {
		return awardList;
	}

	/**
	 * The map's daily task dialog: a row per task with its progress and a claim button (finished),
	 * a go button (unfinished) or the "got" mark (claimed), and a close button.
	 */
	public Dialog getTaskDialog() {
		Stage stage = MapScreen.instance.stage;
		Dialog dialog = Assets.instance.guanka.newDialog();
		Table table = new Table();
		table.setBackground(new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/frame1", -1)));
		table.add(label("Daily tasks")).colspan(3).padBottom(30).row();
		for (Task task : Analytics.getInstance().getTasks()) {
			table.add(label(task.text)).left().expandX();
			table.add(label(task.getProgress() + "/" + task.target)).padRight(10);
			if (task.isRewarded()) {
				table.add(new Image(Assets.instance.taskRegions.get("got")));
			} else {
				ImageButton button = new ImageButton(new TextureRegionDrawable(
						Assets.instance.taskRegions.get(task.isFinished() ? "claim" : "go")));
				button.addListener(task.isFinished()
						? new TaskRewardClickListener(task, button, button.getImage(), table, stage)
						: new TaskNavigationClickListener(dialog, task, stage));
				table.add(button);
			}
			table.row().padTop(20);
		}
		ImageButton close = new ImageButton(new TextureRegionDrawable(Assets.instance.guanka.getRegion("close2")));
		close.addListener(new DialogHideListener(dialog));
		table.add(close).colspan(3).padTop(30);
		dialog.add(table).size(460, 620);
		return dialog;
	}

	private static Label label(String text) {
		return new Label(text, new Label.LabelStyle(Assets.instance.font, new Color(0.35f, 0.2f, 0.05f, 1)));
	}

	private static int[] toIntArray(JsonValue values) {
		int[] result = new int[values.size];
		int j = 0;
		for (JsonValue value = values.child; value != null; value = value.next) {
			result[j++] = value.asInt();
		}
		return result;
	}

	/**
	 * The award entries in order.
	 */
	public static class AwardList {

		private final Array<Award> items = new Array<Award>();

		public int getCount() {
			return items.size;
		}

		public Array<Award> getItems() {
			return items;
		}

		/**
		 * The entry at index, created empty if the list is shorter.
		 */
		private Award get(int index) {
			while (items.size <= index) {
				items.add(new Award());
			}
			return items.get(index);
		}
	}

	/**
	 * One award: the item types it gives and their amounts.
	 */
	public static class Award {

		private int[] nums = new int[0];
		private int[] types = new int[0];

		public int[] getNums() {
			return nums;
		}

		public int[] getTypes() {
			return types;
		}
	}
}
