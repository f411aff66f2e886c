package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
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
		Dialog dialog = GameState2.panel(stage, "Daily tasks", null, false);
		for (Task task : Analytics.getInstance().getTasks()) {
			ImageButton button = new ImageButton(new TextureRegionDrawable(Assets.instance.taskRegions.get(
					task.isRewarded() ? "got" : task.isFinished() ? "claim" : "go")));
			if (!task.isRewarded()) {
				button.addListener(task.isFinished()
						? new TaskRewardClickListener(task, button, button.getImage(), dialog.getContentTable(), stage)
						: new TaskNavigationClickListener(dialog, task, stage));
			}
			GameState2.row(dialog, task.text + "  " + task.getProgress() + "/" + task.target, button);
		}
		return dialog;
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
