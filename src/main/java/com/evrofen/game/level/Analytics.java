package com.evrofen.game.level;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Counts the player's events and progress; the counters are saved with the game state.
 */
public class Analytics {

	private static final Analytics instance = new Analytics();

	private final ObjectIntMap<String> counters = new ObjectIntMap<String>();

	private DateStamp lastDate = new DateStamp();

	public static Analytics getInstance() {
		return instance;
	}

	/**
	 * Clears the counters; the saved ones come back through loadData.
	 */
	public void init() {
		counters.clear();
		lastDate = new DateStamp();
	}

	public void startSession() {
		addValue("sessions", 1);
	}

	/**
	 * Sets the day the counters belong to.
	 */
	public void setDate(DateStamp date) {
		lastDate = date;
	}

	/**
	 * Reads counters written by getData.
	 */
	public void loadData(JsonValue data) {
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
		return 0;
	}

	public void logEvent(String name, int count) {
		addValue(name, count);
	}

	public void addValue(String name, int value) {
		counters.getAndIncrement(name, 0, value);
	}

	public void addProgress(String name, int value) {
		addValue(name, value);
	}
}
