package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.evrofen.game.bubble.game.task.Task;

/**
 * Counts the player's events and progress; the counters are saved with the game state.
 */
public class Analytics {

	private static final Analytics instance = new Analytics();

	private final ObjectIntMap<String> counters = new ObjectIntMap<String>();

	private DateStamp lastDate = new DateStamp();

	private Array<Task> tasks = new Array<Task>();

	public static Analytics getInstance() {
		return instance;
	}

	/**
	 * Clears the counters (the saved ones come back through loadData) and reads the daily tasks.
	 */
	@SuppressWarnings("unchecked")
	public void init() {
		// This also wipes the "got" marks of the tasks; loadData has to follow to bring back the
		// saved counters.
		counters.clear();
		lastDate = new DateStamp();
		tasks = new Json().fromJson(Array.class, Task.class, Gdx.files.internal("data/task.json"));
		for (int i = 0; i < tasks.size; i++) {
			// The id is the task's position in task.json, and the "got" counters are keyed on it,
			// so reordering the file moves the claimed marks.
			tasks.get(i).id = i;
		}
	}

	/** No task counts sessions, so nothing is kept for one. */
	public void startSession() {
	}

	/**
	 * Sets the day the counters belong to; a new day starts them over.
	 */
	public void setDate(DateStamp date) {
		// Only the first ten characters of lastDate's text are compared; that text must be at
		// least ten long, or substring throws.
		if (!date.toString().startsWith(lastDate.toString().substring(0, 10))) {
			// Every counter starts over, including the "got" marks, so each task can be claimed
			// once a day.
			counters.clear();
		}
		lastDate = date;
	}

	/**
	 * Reads counters written by getData.
	 */
	public void loadData(JsonValue data) {
		// The loaded data replaces the counters rather than merging with them.
		counters.clear();
		for (JsonValue entry = data.child; entry != null; entry = entry.next) {
			counters.put(entry.name, entry.asInt());
		}
	}

	public void setLastDate(String date) {
		lastDate = new DateStamp();
		lastDate.parse(date);
	}

	/**
	 * The counters as a JSON object text.
	 */
	public String getData() {
		JsonValue data = new JsonValue(JsonValue.ValueType.object);
		for (ObjectIntMap.Entry<String> entry : counters.entries()) {
			data.addChild(entry.key, new JsonValue(entry.value));
		}
		return data.toJson(JsonWriter.OutputType.json);
	}

	public DateStamp getLastDate() {
		return lastDate;
	}

	/**
	 * Number of task rewards ready to be drawn.
	 */
	public int getDrawCount() {
		int count = 0;
		for (Task task : tasks) {
			// The same test drawReward uses, so this count matches the rewards that a draw would
			// give.
			if (task.isFinished() && !task.isRewarded()) {
				count++;
			}
		}
		return count;
	}

	public Array<Task> getTasks() {
		return tasks;
	}

	public int getValue(String name) {
		return counters.get(name, 0);
	}

	public void logEvent(String name, int count) {
		addValue(name, count);
	}

	public void addValue(String name, int value) {
		// A new name starts at 0 before value is added.
		counters.getAndIncrement(name, 0, value);
	}

	public void addProgress(String name, int value) {
		addValue(name, value);
	}
}
