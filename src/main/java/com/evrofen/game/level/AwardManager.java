package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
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
	 * Starts with an empty award list; the saved entries come back through loadNums and loadTypes,
	 * and refresh() completes them from the shipped list.
	 */
	public void load() {
		// The save carries only types and nums, so needsRefresh makes sure refresh() fills in the
		// levels before the map shows.
		awardList.items.clear();
		needsRefresh = true;
	}

	/**
	 * Reads the shipped award list (data/awards.json): each entry's level, and its items where
	 * the save brought none.
	 */
	public void refresh() {
		// parse throws when data/awards.json is missing.
		JsonValue entry = new JsonReader().parse(Gdx.files.internal("data/awards.json")).child;
		for (int i = 0; entry != null; entry = entry.next) {
			// get() grows the list, so shipped entries beyond the saved ones are created here.
			Award award = awardList.get(i++);
			award.level = entry.getInt("level");
			// Saved types win; nums are taken from the file only together with the types.
			if (award.types.length == 0) {
				award.types = entry.get("types").asIntArray();
				award.nums = entry.get("nums").asIntArray();
			}
		}
		needsRefresh = false;
	}

	/**
	 * Whether award i's level is reached and it is not claimed yet.
	 */
	boolean isOpen(int i) {
		// i must be below the list's size, or Array.get throws.
		return GameState.getMaxLevel() >= awardList.items.get(i).level && !GameState.isLoadAwardMarked(i);
	}

	public boolean hasUnclaimedAward() {
		for (int i = 0; i < awardList.items.size; i++) {
			if (isOpen(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Grants an open award through GameState.updateTool, marks it claimed, saves and updates the
	 * map's red sign; false when it is not open.
	 */
	boolean claim(int i) {
		if (!isOpen(i)) {
			return false;
		}
		Award award = awardList.items.get(i);
		// types and nums are paired by index, so nums must be at least as long as types.
		for (int j = 0; j < award.types.length; j++) {
			GameState.updateTool(award.types[j], award.nums[j]);
		}
		// The award is marked before the save, so the saved state holds both the items and the
		// claim.
		GameState.markLoadAward(i);
		GameState.save();
		// MapScreen.instance is null until the map exists.
		if (MapScreen.instance != null) {
			MapScreen.instance.refreshSignRed();
		}
		return true;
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
		// MapScreen.instance must exist when this runs.
		Stage stage = MapScreen.instance.stage;
		Dialog dialog = GameState2.panel(stage, "Daily tasks", null, false);
		for (Task task : Analytics.getInstance().getTasks()) {
			ImageButton button = new ImageButton(new TextureRegionDrawable(Assets.instance.taskRegions.get(
					task.isRewarded() ? "got" : task.isFinished() ? "claim" : "go")));
			// A claimed row gets no listener, so its "got" button does nothing.
			if (!task.isRewarded()) {
				button.addListener(task.isFinished()
						? new TaskRewardClickListener(task, button, button.getImage(), dialog.getContentTable(), stage)
						: new TaskNavigationClickListener(dialog, task, stage));
			}
			// The progress text is fixed when the dialog is built.
			GameState2.row(dialog, task.text + "  " + task.getProgress() + "/" + task.target, button);
		}
		return dialog;
	}

	private static int[] toIntArray(JsonValue values) {
		// values.size is the number of children, so a non-array value gives an empty array.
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
			// Gaps are padded with empty awards: level 0, no types and no nums.
			while (items.size <= index) {
				items.add(new Award());
			}
			return items.get(index);
		}
	}

	/**
	 * One award: the level that opens it, the item types it gives and their amounts.
	 */
	public static class Award {

		int level;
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
