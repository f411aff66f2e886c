/*
 * Holds a level's goals and counts them down during play: load fills the fields from level JSON,
 * and the consume, subtract and decrement methods lower them. type packs two digits, tens for the
 * kind and ones for the subtype. collection keeps the targets while remaining tracks what is still
 * needed, so progress is their difference.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

public class StageData {
	private final static String TAG = StageData.class.getName();
	
	// 类型（十位为玩法，个位为子类型）
	public int type = 11;
	// 时间
	public float time = 0f;
	// 给出的次数
	public int shootNum = 0;
	// 目标分数
	public int score = 0;
	// 消除目标
	public int clearNum = 0;
	// 额外星星
	public int star = 0;
	// 收集任务
	public int[] collection = new int[]{0, 0, 0, 0, 0};
	/**
	 * Per-slot counts still needed; consume lowers them and their sum drives allCollected.
	 */
	private int[] remaining = new int[]{0, 0, 0, 0, 0};
	
	public StageData() {
	}
	/**
	 * Both arrays are cloned, so the copy's counters run down apart from the source.
	 */
	public StageData(StageData copy) {
		this.type		= copy.type;
		this.time		= copy.time;
		this.shootNum	= copy.shootNum;
		this.score		= copy.score;
		this.clearNum	= copy.clearNum;
		this.star		= copy.star;
		this.collection	= copy.collection.clone();
		this.remaining	= copy.remaining.clone();
	}
	private int sumRemaining() {
		int n = 0;
		for (int i=0; i<remaining.length; i++) {
			n += remaining[i];
		}
		return n;
	}
	/**
	 * Clamps at zero: with time 3 and t 5, time becomes 0, not -2.
	 */
	public float consumeTime(float t) {
		if (time - t > 0) {
			time -= t;
		}
		else {
			time = 0f;
		}
		return time;
	}
	/**
	 * Tens digit of type: the default 11 gives kind 1, and getSubtype gives 1 too.
	 */
	public int getKind() {
		return type / 10;
	}
	public int subtractScore(int n) {
		score -= n;
		return score;
	}
	public void load(JsonValue json) {
		if (json.has("type"))
			type = json.getInt("type");
		
		if (json.has("time"))
			time = json.getFloat("time");
		
		if (json.has("shoot_num"))
			shootNum = json.getInt("shoot_num");
		
		if (json.has("score"))
			score = json.getInt("score");
		
		if (json.has("clear_num"))
			clearNum = json.getInt("clear_num");
		
		if (json.has("star"))
			star = json.getInt("star");
		
		// Both arrays come from the same JSON array, so remaining starts equal to collection; an
		// empty or non-array value keeps the defaults.
		if (json.has("collection")) {
			JsonValue j = json.get("collection");
			if (j.isArray() && j.size > 0) {
				collection = j.asIntArray();
				remaining  = j.asIntArray();
			}
		}
	}
	public int[] consume(int index, int n) {
		// A slot is lowered only if it stays at zero or more: remaining 2 with n 3 stays 2. An
		// index past the end changes nothing.
		if (index < remaining.length && remaining[index] - n >= 0) {
			remaining[index] -= n;
		}
		if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
			String s = "[";
			for (int i=0; i<remaining.length; i++) {
				s += remaining[i] + ", ";
			}
			s += "]";
			Gdx.app.debug(TAG, "num: " + s);
		}
		return remaining;
	}
	public int getSubtype() {
		return type % 10;
	}
	public int subtractClearNum(int n) {
		clearNum -= n;
		return clearNum;
	}
	public boolean isKind2() {
		return (getKind() == 2);
	}
	public boolean isKind3() {
		return (getKind() == 3);
	}
	
	public boolean isSubtype1() {
		return (getSubtype() == 1);
	}
	public boolean isSubtype2() {
		return (getSubtype() == 2);
	}
	public boolean isSubtype3() {
		return (getSubtype() == 3);
	}
	public boolean isSubtype4() {
		return (getSubtype() == 4);
	}
	
	/** 分数达到标准 */
	public boolean isScoreReached() {
		return (GameState.getCurrentLevelRecord().getScore() >= score);
	}
	/**	减少一次 **/
	public int decrementShoot() {
		if (shootNum > 0) shootNum--;
		return shootNum;
	}
	
	public boolean noShotsLeft() {
		return (shootNum <= 0);
	}
	
	public boolean isKind2TimeUp() {
		return isKind2() && (time <= 0f);
	}
	public boolean isKind3NoShots() {
		return isKind3() && (shootNum <= 0);
	}
	
	public int getTimeCeil() {
		// Under one second gives 0; otherwise it rounds up, so 2.3 gives 3.
		return (time < 1f) ? 0 : MathUtils.ceil(time);
	}
	
	public boolean isScoreDepleted() {
		return (score <= 0);
	}
	
	public boolean isScoreEmpty() {
		return (score <= 0);
	}
	
	public boolean allCollected() {
		return (sumRemaining() <= 0);
	}
	
	public String[] collectionProgress() {
		// Slots with a zero target stay null; collection 5 with remaining 2 reads 3/5.
		String[] s = new String[collection.length];
		for (int i=0; i<remaining.length; i++) {
			if (collection[i] > 0)
				s[i] = (collection[i] - remaining[i]) + "/" + collection[i];
		}
		return s;
	}
}
