/*
 * Holds the player's progress and inventory as static fields and persists them as one JSON
 * document in local storage. load rebuilds the fields from the save file, first recovering from a
 * leftover temporary file, and hands the task and award sections to Analytics and AwardManager.
 * save serialises the same fields back, writes a temporary file, then swaps it in for the main
 * file. Between the two, gameplay code changes the fields through setters and delta methods, most
 * of which refuse or clamp a change that would go below zero. initStates must run before load or
 * any state setter, because the mysterious and superbox maps accept updates only once seeded.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameState {

	public static final String logTag = GameState.class.getName();
	
	public static int defaultLives = 3;
	/**
	 * Read from the file on load and written back unchanged by save; nothing shown changes it.
	 */
	private static byte saveVersion = 0;
	
	//闯到第几关
	private static int maxLevel = 1;
	//玩到第几关
	private static int currentLevel = 1;
	// 体力
	private static int energy = 15;
	// 体力最大值
	private static int maxEnergy = 15;
	// 钱
	private static int totalGold = 0;
	// 分数
	private static long totalScore = 0;
	@SuppressWarnings("unused")
	private static int pendingTokens = 0;

	//道具
	private static int hammerCount = 0;
	/**
	 * These counts, with hammerCount above and freezeCount below, are not written by save; load
	 * zeroes hammer and lightning, and resetTools zeroes all three.
	 */
	private static int lightningCount = 0;
	private static int freezeCount = 0;
	/**
	 * Persisted under the key is_buy_aiming_line as an int level, not as a flag.
	 */
	private static int aimingLineLevel = 1;
	private static int rainbowCount = 0;
	private static int metalCount = 0;
	/**
	 * Load keeps the current value when the bomb entry has no count key; save always writes one.
	 */
	private static int bombCount = 0;
	//道具
	
	
	public static int defaultColorRate = 30;
	/**
	 * Starting values for the tunable item fields below; load overwrites those fields from the
	 * items section, so these apply only when there is no save file.
	 */
	public static int defaultThunderRate = 0;
	public static float defaultBombCircle = 2;
	public static int defaultGoldValue = 5;
	public static int defaultRainbowSecond = 4;
	
	// 道具
	private static int colorRate = defaultColorRate;
	private static int thunderRate = defaultThunderRate;
	private static float bombCircle = defaultBombCircle;
	private static int rainbowSecond = defaultRainbowSecond;
	private static int goldValue = defaultGoldValue;
	
	//道具升级
	private static int colorUpNum = 0;
	private static int thunderUpNum = 0;
	private static int bombUpNum = 0;
	private static int rainbowUpNum = 0;
	private static int goldUpNum = 0;
	
	//第一次购买
	private static boolean firstEnergyBuy = true;
	//购买体力 时间间隔
	private static DateStamp lastEnergyDate = new DateStamp();
	//最后一次保存时间
	private static DateStamp lastDate = new DateStamp();
	//畅玩状态
	private static boolean changWanBought = false;
	
	//神秘提示
	//神秘礼物进步奖励
	public static int[] mysteriousIds = new int[]{28,57,86,118};
	/**
	 * Maps each id from mysteriousIds to its opened state; empty until initStates seeds it, and
	 * setMysteriousState ignores calls while it is empty.
	 */
	private static HashMap<Integer,Boolean> mysteriousStates = new HashMap<Integer, Boolean>();
	public static int[] superboxIds = new int[]{16,39,66,99,136,145};
	/**
	 * Seeded from superboxIds by initStates, with the same empty-map guard in setSuperboxState.
	 */
	private static HashMap<Integer,Boolean> superboxStates = new HashMap<Integer, Boolean>();
	/**
	 * load replaces the whole array with the saved one, so its length follows the file, not this
	 * one-element default.
	 */
	public static boolean[] freeGoldFlags = {false};
	private static int spinTimes = 0;
	
	
	/**
	 * Filled by loadGuides from a separate JSON string; save does not write it.
	 */
	private static GuideList guideList = new GuideList();
	private static TaskSet taskSet = new TaskSet();
	
	//是否重置过时间
	private static Boolean energyDateDirty= false;
	//剩余每日转盘次数
	private static int daySpinTimes = 100;
	//已经领取的奖励位
	private static int loadAwardBits = 0;
	//是否标记了奖励
	private static boolean loginAwardDirty = false;
	//最后一次读取奖励时间
	private static DateStamp lastLoginAwardDate = null;
	//领取新 login奖励
	private static boolean loginAwardReady = true;
	
	/**
	 * When true, save writes is_teach_int as 0 instead of teachBits, so any set bits are not kept
	 * in the file.
	 */
	public static Boolean isTeach = false;
	
	/**
	 * One bit per teaching index, set by markTeach and tested by isTeachBit.
	 */
	public static int teachBits = 0;
	

	private static Calendar calendar = Calendar.getInstance();
	
	public static void setColorUpNum(int value) {
		colorUpNum = value;
	}

	/**
	 * True if either file exists, because load can rebuild the main file from the temporary one
	 * alone.
	 */
	public static boolean hasSaveFile() {
		return Gdx.files.local(".s/fqhx_game_bubble_0").exists()
				|| Gdx.files.local(".s/fqhx_game_bubble_0_tmp").exists();
	}

	/**
	 * Must run after initStates, or the saved mysterious and superbox entries are dropped. Keys
	 * read without a has() check (version, cur_max_evel, the energy, gold and score values,
	 * is_first_buy_energy, items with its entries, levels) must be present; parse and lookup
	 * failures here propagate to the caller.
	 */
	public static void load() {
		// Hammer and lightning counts are not in the file, so each load starts them at zero.
		setHammerCount(0);
		setLightningCount(0);

		FileHandle tempFile = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
		FileHandle saveFile = Gdx.files.local(".s/fqhx_game_bubble_0");

		// save writes temp, deletes the main file, then moves temp over it. If both exist, the
		// write stopped before the delete and the main file is kept; if only temp exists, it
		// stopped after the delete and temp becomes the main file.
		if (tempFile.exists()) {
			try {
				if (saveFile.exists()) {
					tempFile.delete();
				} else {
					tempFile.moveTo(saveFile);
				}
			} catch (Exception ex) {
				Gdx.app.log(logTag, "load error:" + ex.getMessage());
				ex.printStackTrace();
			}
		}

		String str = FileStore.read(saveFile);
		// A missing or empty save leaves every field at its current value.
		if (str == null || str.length() == 0) {
			return;
		}

		JsonReader jsonReader = new JsonReader();
		JsonValue json = jsonReader.parse(str);

		Gdx.app.log(logTag, "data=" + str);
		saveVersion = json.getByte("version");
		
		maxLevel = json.getInt("cur_max_evel");
		// Play resumes at the highest unlocked level, not at the level being played when saved.
		currentLevel = maxLevel;
		maxEnergy = json.getInt("max_energy");
		energy = json.getInt("energy");
		totalGold = json.getInt("total_gold");
		totalScore = json.getLong("total_score");
		// Both teaching keys are optional, so a file without them still loads; the fields keep
		// their prior values when absent.
		if(json.has("is_teach_int")){
			teachBits = json.getInt("is_teach_int");
		}
		if(json.has("is_teach")){
			isTeach = json.getBoolean("is_teach");
		}
		
		firstEnergyBuy = json.getBoolean("is_first_buy_energy");
		if(json.has("is_buy_chang_wan")){
			changWanBought = json.getBoolean("is_buy_chang_wan");
		}
		
		if(json.has("is_buy_aiming_line")){
			aimingLineLevel = json.getInt("is_buy_aiming_line");
		}
		if(json.has("spin_times")){
			spinTimes = json.getInt("spin_times");
		}
		
		if(json.has("last_date")){
			lastDate.parse(json.getString("last_date"));
		}
		if(json.has("last_energy_date")){
			lastEnergyDate.parse(json.getString("last_energy_date"));
		}
		
		if(json.has("day_spin_times")){
			daySpinTimes = json.getInt("day_spin_times");
		}
		
		if(json.has("is_get_today_login_award")){
			loginAwardReady = json.getBoolean("is_get_today_login_award");
		}
		
		if(json.has("last_get_login_award_date")){
			// The date object is created on first use, so lastLoginAwardDate stays null when the
			// key is absent.
			if(lastLoginAwardDate == null){
				lastLoginAwardDate = new DateStamp();
			}
			lastLoginAwardDate.parse(json.getString("last_get_login_award_date"));
		}
		if(json.has("get_all_load_award")){
			loadAwardBits = json.getInt("get_all_load_award");
		}
		
		// Each entry is an object named by its index whose only child is named by the id, such as
		// {"0":{"28":true}}; the child name is parsed back to the int id and its boolean stored.
		if(json.has("mysterious")){
			JsonValue mysterious = json.get("mysterious");
			for (int i = 0; i < mysterious.size; i++) {
				JsonValue data = mysterious.get(""+i);
				boolean value = data.getBoolean(data.child.name);
				setMysteriousState(Integer.parseInt(data.child.name), value);
			}
		}
		if(json.has("superbox")){
			JsonValue superbox = json.get("superbox");
			for (int i = 0; i < superbox.size; i++) {
				JsonValue data = superbox.get(""+i);
				boolean value = data.getBoolean(data.child.name);
				setSuperboxState(Integer.parseInt(data.child.name), value);
			}
		}
		
		JsonValue items = json.get("items");
		metalCount = items.get("metal").getInt("count");

		JsonValue rainbow = items.get("rainbow");
		rainbowCount = rainbow.getInt("count");
		rainbowUpNum = rainbow.getInt("up_num");
		rainbowSecond = rainbow.getInt("up_second");

		JsonValue color = items.get("color");
		colorUpNum = color.getInt("up_num");
		colorRate = color.getInt("rate");

		JsonValue thunder = items.get("thunder");
		thunderUpNum = thunder.getInt("up_num");
		thunderRate = thunder.getInt("rate");

		JsonValue bomb = items.get("bomb");
		if (bomb.has("count"))
			bombCount = bomb.getInt("count");
		bombUpNum = bomb.getInt("up_num");
		bombCircle = bomb.getFloat("circle");

		JsonValue gold = items.get("gold");
		goldUpNum = gold.getInt("up_num");
		goldValue = gold.getInt("value");

		// save writes levels as an object keyed by level number, but each child also carries its
		// id, so reading by position and keying by id restores the map. getLevels runs first so
		// the map exists; loaded records replace a seeded record with the same number.
		JsonValue levels = json.get("levels");
		getLevels();
		for (int i = 0; i < levels.size; i++) {
			JsonValue level = levels.get(i);
			LevelProgress progress = new LevelProgress();
			progress.setLevelNumber(level.getInt("id"));
			progress.setBestScore(level.getInt("high_score"));
			progress.updateMaxStars(level.getInt("star"));
			progress.setLevel(LevelInfo.levels.get(progress.getLevelNumber()));
			GameState.levels.put(progress.getLevelNumber(), progress);
		}
		
		// Task progress and award lists live in other singletons, which are handed their sub-trees
		// here to rebuild themselves.
		if(json.has("tasks")){
			JsonValue tasks = json.get("tasks");
			
			if(tasks.has("data")){
				Analytics.getInstance().loadData(tasks.get("data"));
			}
			if(tasks.has("last_date")){
				Analytics.getInstance().setLastDate(tasks.getString("last_date"));
			}
		}
		
		if(json.has("load")){
			JsonValue load = json.get("load");
			if(load.has("num")){
				AwardManager.getInstance().loadNums(load.get("num"));
			}
			if(load.has("type")){
				AwardManager.getInstance().loadTypes(load.get("type"));
			}
		}
		
		if(json.has("freegold")){
			freeGoldFlags = json.get("freegold").asBooleanArray();
		}
		

	}

	public static void setThunderUpNum(int value) {
		thunderUpNum = value;
	}

	/**
	 * Any failure while building or writing is caught and logged; the previous main file survives
	 * unless the failure comes after its delete.
	 */
	public static void save() {
		try {

			StringWriter stringWriter = new StringWriter();
			JsonWriter json = new JsonWriter(stringWriter);

			json.object();
			json.set("version", saveVersion);
			json.set("cur_max_evel", maxLevel);
			json.set("max_energy", maxEnergy);
			json.set("energy", energy);
			json.set("total_gold", totalGold);
			json.set("total_score", totalScore);
			json.set("is_teach", isTeach);
			if(isTeach){
				json.set("is_teach_int", 0);
			}else {
				json.set("is_teach_int", teachBits);
			}
		
			json.set("is_first_buy_energy", firstEnergyBuy);
			json.set("is_buy_chang_wan", changWanBought);
			json.set("is_buy_aiming_line", aimingLineLevel);
			json.set("spin_times", spinTimes);
			// Every save stamps last_date with the current time, so it records the last save, not
			// the last change.
			lastDate.setToNow();
			json.set("last_date", lastDate.toString());
			// A pending energy-date mark, set by updateTool's energy branch, makes this save stamp
			// the energy date with now and clears the mark; otherwise the stored date is written
			// as is.
			if(energyDateDirty){
				lastEnergyDate.setToNow();
				json.set("last_energy_date", lastEnergyDate.toString());
				energyDateDirty = false;
			}else {
				json.set("last_energy_date", lastEnergyDate.toString());
			}
			json.set("day_spin_times", daySpinTimes);
			json.set("is_get_today_login_award", loginAwardReady);
			// Same pattern for the login-award date after setLoginAwardDirty(true).
			if(loginAwardDirty){
				lastLoginAwardDate.setToNow();
				json.set("last_get_login_award_date", lastLoginAwardDate);
				loginAwardDirty = false;
			}else {
				json.set("last_get_login_award_date", lastLoginAwardDate);
			}
			json.set("get_all_load_award", loadAwardBits);
			/**
			 * 保存神秘静态参数
			 */
			json.object("mysterious");
			// Entries are numbered in HashMap iteration order; load does not depend on it because
			// each id is stored inside its own entry.
			int size = mysteriousStates.size();			
			Set<Map.Entry<Integer, Boolean>> entries = mysteriousStates.entrySet();
			Iterator<Map.Entry<Integer, Boolean>> iterMysterious = entries.iterator();
			for (int i = 0; i < size; i++) {
				Map.Entry<Integer, Boolean> entry = iterMysterious.next();
				int caseId = entry.getKey();
				boolean caseValue = entry.getValue();
				json.object(""+i);
				json.set(""+caseId, caseValue);
				json.pop();
			}
			json.pop();
			/*
			 * 保存超级宝箱
			 */
			json.object("superbox");
			int superboxCount = superboxStates.size();			
			Set<Map.Entry<Integer, Boolean>> superboxEntries = superboxStates.entrySet();
			Iterator<Map.Entry<Integer, Boolean>> iterSuperbox = superboxEntries.iterator();
			for (int i = 0; i < superboxCount; i++) {
				Map.Entry<Integer, Boolean> entry = iterSuperbox.next();
				int caseId = entry.getKey();
				boolean caseValue = entry.getValue();
				json.object(""+i);
				json.set(""+caseId, caseValue);
				json.pop();
			}
			json.pop();
			
			
			json.object("items");
			json.object("metal");
			json.set("count", metalCount);
			json.pop();
			json.object("rainbow");
			json.set("count", rainbowCount);
			json.set("up_num", rainbowUpNum);
			json.set("up_second", rainbowSecond);
			json.pop();
			json.object("color");
			json.set("up_num", colorUpNum);
			json.set("rate", colorRate);
			json.pop();
			json.object("thunder");
			json.set("up_num", thunderUpNum);
			json.set("rate", thunderRate);
			json.pop();
			json.object("bomb");
			json.set("count", bombCount);
			json.set("up_num", bombUpNum);
			json.set("circle", bombCircle);
			json.pop();
			json.object("gold");
			json.set("up_num", goldUpNum);
			json.set("value", goldValue);
			json.pop();
			json.pop();

			// Each level becomes a child named by its number, in IntMap key order.
			json.object("levels");
			getLevels();
			IntMap.Keys keys = levels.keys();
			keys.reset();
			while (keys.hasNext) {
				int levelNumber = keys.next();

				json.object(levelNumber + "");
				LevelProgress data = levels.get(levelNumber);
				json.set("id", data.getLevelNumber());
				json.set("high_score", data.getBestScore());
				json.set("star", data.getMaxStars());
				json.pop();
			}
			json.pop();
			
			// 保存任务成就
			json.object("tasks");
			// The Analytics data tree is embedded whole under data.
			json.name("data");
			json.json(Analytics.getInstance().getData());

			json.set("last_date", Analytics.getInstance().getLastDate().toString());

			json.pop();
			//保存奖励内容
			json.object("load");
			// For each award i, the object under num holds getNums()[j] under keys "0", "1" and so
			// on; type mirrors it with getTypes().
			json.object("num");
			for(int i = 0;i < AwardManager.getInstance().getAwardList().getCount(); i++){
				json.object(""+i);
				for(int j = 0; j < AwardManager.getInstance().getAwardList().getItems().get(i).getNums().length; j++){
					json.set(""+j, AwardManager.getInstance().getAwardList().getItems().get(i).getNums()[j]);
				}
				json.pop();
			}
			json.pop();
			json.object("type");
			for(int i = 0;i < AwardManager.getInstance().getAwardList().getCount(); i++){
				json.object(""+i);
				for(int j = 0; j < AwardManager.getInstance().getAwardList().getItems().get(i).getTypes().length; j++){
					json.set(""+j, AwardManager.getInstance().getAwardList().getItems().get(i).getTypes()[j]);
				}
				json.pop();
			}
			json.pop();
			json.pop();
			
			// Written as a plain JSON array, which load reads back with asBooleanArray.
			json.array("freegold");
			for(boolean value : freeGoldFlags){
				json.value(value);
			}
			json.pop();
			
			json.close();
			String data = stringWriter.toString();

			Gdx.app.log(logTag, "save data" + data);

			// Writing to a temp file first keeps the old main file intact if the write fails; load
			// resolves any leftover as described there.
			FileHandle tempFile = Gdx.files.local(".s/fqhx_game_bubble_0_tmp");
			FileStore.write(tempFile, data);

			FileHandle saveFile = Gdx.files.local(".s/fqhx_game_bubble_0");
			saveFile.delete();
			tempFile.moveTo(saveFile);

		} catch (Exception ex) {
			Gdx.app.debug(logTag, "save error:" + ex.getMessage());
			ex.printStackTrace();
		}
	}

	public static void setBombUpNum(int bombUpNum) {
		GameState.bombUpNum = bombUpNum;
	}

	public static void setRainbowUpNum(int rainbowUpNum) {
		GameState.rainbowUpNum = rainbowUpNum;
	}

	private static IntMap<LevelProgress> levels = null;

	/**
	 * Created lazily; level 1 is seeded from LevelInfo when configured, so a fresh game has a
	 * record for the first level.
	 */
	public static IntMap<LevelProgress> getLevels() {
		if (levels == null) {
			levels = new IntMap<LevelProgress>();
			if (LevelInfo.levels.containsKey(1)) {
				levels.put(1, LevelProgress.create(LevelInfo.levels.get(1)));
			}
		}
		return levels;
	}

	public static void setGoldUpNum(int goldUpNum) {
		GameState.goldUpNum = goldUpNum;
	}

	public static int getEnergy() {
		return energy;
	}

	public static int getMaxEnergy() {
		return maxEnergy;
	}

	public static LevelInfo getLevelConfig(int level) {
		return LevelInfo.levels.get(level);
	}

	public static int getColorUpNum() {
		return colorUpNum;
	}

	public static void setCurrentLevel(int p) {
		currentLevel = p;
	}

	public static int getThunderUpNum() {
		return thunderUpNum;
	}

	public static void setHammerCount(int p) {
		hammerCount = p;
	}

	public static int getBombUpNum() {
		return bombUpNum;
	}

	/**
	 * Applies the delta only when the result stays non-negative and reports whether it did; with 2
	 * hammers a change of -3 returns false and leaves 2. The lightning, freeze, rainbow, metal and
	 * bomb changers follow the same rule.
	 */
	public static boolean changeHammerCount(int val) {
		if (hammerCount + val >= 0) {
			hammerCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static int getRainbowUpNum() {
		return rainbowUpNum;
	}

	public static boolean changeLightningCount(int val) {
		if (lightningCount + val >= 0) {
			lightningCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static int getGoldUpNum() {
		return goldUpNum;
	}

	public static void setLightningCount(int p) {
		lightningCount = p;
	}

	public static LevelInfo getCurrentLevelConfig() {
		return LevelInfo.levels.get(currentLevel);
	}

	public static boolean changeFreezeCount(int val) {
		if (freezeCount + val >= 0) {
			freezeCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static int getCurrentLevel() {
		return currentLevel;
	}

	public static void setFreezeCount(int p) {
		freezeCount = p;
	}

	/**
	 * Zeroes the three counts that save does not persist.
	 */
	public static void resetTools() {
		setHammerCount(0);
		setLightningCount(0);
		setFreezeCount(0);
	}

	public static void setAimingLineLevel(int p) {
		aimingLineLevel = p;
	}

	public static int getHammerCount() {
		return hammerCount;
	}

	public static int getLightningCount() {
		return lightningCount;
	}

	public static int getFreezeCount() {
		return freezeCount;
	}

	public static int getAimingLineLevel() {
		return aimingLineLevel;
	}

	/**
	 * 初始化静态参数
	 */
	public static void initStates() {
		// Seeds every id with false; this must happen before load or the state setters, which
		// ignore updates while the map is empty. A second call resets every state to false.
		mysteriousStates.put(mysteriousIds[0], false);
		mysteriousStates.put(mysteriousIds[1], false);
		mysteriousStates.put(mysteriousIds[2], false);
		mysteriousStates.put(mysteriousIds[3], false);
		
		for (int i = 0; i < superboxIds.length; i++) {
			superboxStates.put(superboxIds[i], false);
		}
		
	}

	public static void setBombCircle(float circle) {
		bombCircle = circle;
	}

	/**
	 * Sets bit number bit by OR-ing in 2 to that power; marking bit 3 on 1 gives 9, and marking a
	 * bit already set changes nothing.
	 */
	public static void markLoadAward(int bit){
		loadAwardBits |= (int) Math.pow(2,bit);
	}
	
	/**
	 * Type codes: 0 metal, 1 rainbow, 2 max energy (set, not added), 3 gold, 4 bomb, 5 energy
	 * delta. Unknown codes are logged and ignored, but the map screen is still refreshed.
	 */
	public static void updateTool(int type,int value){
		switch(type){
		case 0:
			GameState.changeMetalCount(value);
			break;
		case 1:
			GameState.changeRainbowCount(value);
			break;
		case 2:
			GameState.setMaxEnergy(value);
			break;
		case 3:
			GameState.addGold(value);
			break;
		case 4:
			GameState.changeBombCount(value);
			break;
		case 5:
			GameState.changeEnergy(value);
			// Marks the energy date so the next save stamps it with the current time.
			GameState.setEnergyDateDirty(true);
			break;
		default:
			Gdx.app.error(logTag, "updateTools type error");
			break;
		}
		// The refresh is skipped while MapScreen.instance is null.
		if(MapScreen.instance != null){
			MapScreen.instance.refreshDrawCount();
		}
	}
	/**
	 * 设置静态参数
	 * @param id 
	 * @param b
	 */
	public static void setMysteriousState(int id, boolean b) {
		//合法id确认
		if(containsId(id,mysteriousIds)){
			// Updates are dropped for ids outside mysteriousIds and while the map is unseeded, so
			// a load before initStates loses saved states.
			if(!mysteriousStates.isEmpty()){
				if(mysteriousStates.containsKey(id)){
					mysteriousStates.remove(id);
				}
				mysteriousStates.put(id, b);			
				Gdx.app.log(logTag, "");
			}
		}	
		
	}


	public static void setLastLoginAwardDate(DateStamp lastLoginTime) {
		lastLoginAwardDate = lastLoginTime;
	}

	public static void setEnergyDateDirty(Boolean energyDate) {
		GameState.energyDateDirty = energyDate;
	}
	
	/**
	 * Replaces guideList's contents with one TeachStep per entry of the guides array, in order.
	 * When a touch, prompt or icon block is present, its x, y, width and height keys are required
	 * and the rest are optional. A null or empty string leaves the list alone and sets
	 * GuideState.skipGuide.
	 */
	public static void loadGuides(String s){
		if(s != null && s.length() != 0){
			Gdx.app.log(logTag,s);
			JsonReader jsonReader = new JsonReader();
			JsonValue json = jsonReader.parse(s);
			JsonValue guides = json.get("guides");
			
			if(guideList == null){
				guideList = new GuideList();
			}
			guideList.ensureCapacity(guides.size);
			guideList.clear();
			for(int i = 0; i < guides.size; i++){
				//组装引导
				
				JsonValue guide = guides.get(i);
				TeachStep teachStep = new TeachStep();
				
				if(guide.has("teach_id")){
					teachStep.setTeachId(guide.getInt("teach_id"));
				}
				
				/**
				 * 构造touch组件
				 */
				if(guide.has("touch")){	
					JsonValue touch = guide.get("touch");
					teachStep.getTouch().setX(touch.getFloat("touch_x"));
					teachStep.getTouch().setY(touch.getFloat("touch_y"));
					teachStep.getTouch().setWidth(touch.getFloat("touch_width"));
					teachStep.getTouch().setHeight(touch.getFloat("touch_height"));
					
					if(touch.has("touch_particle")){
						teachStep.getTouch().setFile(touch.getString("touch_particle"));
					}
				}
				
				/**
				 * 构造prompt组件
				 */
				if(guide.has("prompt")){	
					JsonValue prompt = guide.get("prompt");
					teachStep.getPrompt().setX(prompt.getFloat("prompt_x"));
					teachStep.getPrompt().setY(prompt.getFloat("prompt_y"));
					teachStep.getPrompt().setWidth(prompt.getFloat("prompt_width"));
					teachStep.getPrompt().setHeight(prompt.getFloat("prompt_height"));
					if(prompt.has("prompt_text")){
						teachStep.getPrompt().setText(prompt.getString("prompt_text"));
					}
					
					if(prompt.has("prompt_line")){
						teachStep.getPrompt().setLine(prompt.getInt("prompt_line"));
					}
					if(prompt.has("prompt_size")){
						teachStep.getPrompt().setTextSize(prompt.getFloat("prompt_size"));
					}
					if(prompt.has("prompt_color_r")){
						teachStep.getPrompt().setColorR(prompt.getInt("prompt_color_r"));
					}
					if(prompt.has("prompt_color_g")){
						teachStep.getPrompt().setColorG(prompt.getInt("prompt_color_g"));
					}
					if(prompt.has("prompt_color_b")){
						teachStep.getPrompt().setColorB(prompt.getInt("prompt_color_b"));
					}
					if(prompt.has("prompt_color_a")){
						teachStep.getPrompt().setColorA(prompt.getFloat("prompt_color_a"));
					}
					
					if(prompt.has("prompt_file")){
						teachStep.getPrompt().setFile(prompt.getString("prompt_file"));
					}
				}
				//icon
				
				if(guide.has("icon")){	
					JsonValue icon = guide.get("icon");
					teachStep.getIcon().setX(icon.getFloat("icon_x"));
					teachStep.getIcon().setY(icon.getFloat("icon_y"));
					teachStep.getIcon().setWidth(icon.getFloat("icon_width"));
					teachStep.getIcon().setHeight(icon.getFloat("icon_height"));
					if(icon.has("icon_file")){
						teachStep.getIcon().setFile(icon.getString("icon_file"));
					}
				}
				guideList.add(teachStep);
			}
		}else{
			GuideState.skipGuide = true;
		}
	}
	
	/**
	 * Names map to the same changers as updateTool's codes 0 to 5, but this path neither marks the
	 * energy date nor refreshes the map screen.
	 */
	public static void updateToolByName(String name, int count){
		if(name.equals("metal")){
			GameState.changeMetalCount(count);
		}else if(name.equals("rainbow")){
			GameState.changeRainbowCount(count);
		}else if(name.equals("max_energy")){
			GameState.setMaxEnergy(count);
		}else if(name.equals("gold")){
			GameState.addGold(count);
		}else if(name.equals("bomb")){
			GameState.changeBombCount(count);
		}else if(name.equals("energy")){
			GameState.changeEnergy(count);
		}else{
			Gdx.app.error(logTag, "updateTools type error");
		}
	}
	public static void setChangWanBought(boolean chang) {
		changWanBought = chang;
	}
	
	/**
	 * Linear scan of the id array, stopping at the first match.
	 */
	private static boolean containsId(int id, int[] ids){
		boolean b = false;
		for(int i = 0; i< ids.length; i++){
			if(id == ids[i]){
				b = true;
				break;
			}
		}
		return b;
	}
	
	public static void addBombCircle(float circle) {
		bombCircle += circle;
	}
	

	/**
	 * 根据id设置新的开启状态
	 * @param id
	 * @param b
	 */
	public static void setSuperboxState(int id, boolean b) {
		//合法id确认
		if(containsId(id,superboxIds)){
			// Same guards as setMysteriousState: ids outside superboxIds and an unseeded map are
			// ignored.
			if(!superboxStates.isEmpty()){
				if(superboxStates.containsKey(id)){
					superboxStates.remove(id);
				}
				superboxStates.put(id, b);	
			}
		}	
		
	}
	public static void setIsTeach(Boolean isTeach) {
		GameState.isTeach = isTeach;
	}
	
	public static void setLoginAwardDirty(boolean value) {
		loginAwardDirty = value;
	}
	
	public static boolean isChangWanBought() {
		return changWanBought;
	}
	
	/**
	 * Isolates bit index and shifts it down to 0 or 1; with bits 5 (binary 101), index 2 gives (4
	 * & 5) >> 2 = 1, so true, and index 1 gives 0, so false.
	 */
	public static boolean isLoadAwardMarked(int index){
		int mask = (int) Math.pow(2, index);
		return (mask & loadAwardBits) >> index == 1;
	}
	
	public static DateStamp getLastDate() {
		return lastDate;
	}
	
	public static void setDaySpinTimes(int daySpinTimes) {
		GameState.daySpinTimes = daySpinTimes;
	}
	public static void setLoginAwardReady(boolean loginAwardReady) {
		GameState.loginAwardReady = loginAwardReady;
	}
	public static int getLoadAwardBits() {
		return loadAwardBits;
	}
	public static boolean isTeachBit(int index){
		int mask = (int) Math.pow(2, index);
		// Same bit test as isLoadAwardMarked, against teachBits.
		return (mask & teachBits) >> index == 1;
	}
	
	public static DateStamp getLastLoginAwardDate() {
		return lastLoginAwardDate;
	}
	
	public static void setTeachBits(int teachBits) {
		GameState.teachBits = teachBits;
	}
	
	public static void markTeach(int index){
		// markTeach(2) on 0 leaves teachBits at 4.
		teachBits |= (int) Math.pow(2,index);
		Gdx.app.log(logTag, "index "+ index +"  set isTeach="+teachBits);
	}
	
	public static boolean isLoginAwardReady() {
		return loginAwardReady;
	}
	
	public static int getDaySpinTimes() {
		return daySpinTimes;
	}
	
	public static void addSpinTimes(int spinTimes) {
		GameState.spinTimes += spinTimes;
	}
	public static Boolean getIsTeach() {
		return isTeach;
	}
	
	public static void setSpinTimes(int spinTimes) {
		GameState.spinTimes = spinTimes;
	}
	
	public static GuideList getGuideList() {
		return guideList;
	}
	public static void setTotalGold(int totalGold) {
		GameState.totalGold = totalGold;
	}
	
	public static int getSpinTimes() {
		return spinTimes;
	}
	//***********************************************
	// 以下是业务上的辅助函数
	public static void addGold(int val) {
		// A change that would go negative clamps gold to 0 instead of refusing: 10 with -15 gives
		// 0 and no sound. The coin sound plays only for a spend that fits, so 10 with -4 plays it
		// and leaves 6.
		if (totalGold + val >= 0) {
			totalGold += val;
			if(val < 0){
				SoundPlayer.playSound("coin.mp3");
			}
		} else {
			totalGold = 0;
		}
		Gdx.app.debug(logTag, "game add gold: " + val);
		Gdx.app.debug(logTag, "game total gold: " + getTotalGold());
	}
	public static DateStamp getEnergyDate() {
		return lastEnergyDate;
	}

	public static void addScore(int val) {

		// No bound is checked; a negative value lowers the score.
		totalScore += val;
		Gdx.app.debug(logTag, "ball fall add score: " + val);
		Gdx.app.debug(logTag, "game total score: " + getTotalScore());
	}

	public static int getTotalGold() {
		return totalGold;
	}

	public static boolean changeRainbowCount(int val) {
		if (rainbowCount + val >= 0) {
			rainbowCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static long getTotalScore() {
		return totalScore;
	}

	public static boolean changeMetalCount(int val) {
		if (metalCount + val >= 0) {
			metalCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static int getRainbowCount() {
		return rainbowCount;
	}

	public static boolean changeBombCount(int val) {
		if (bombCount + val >= 0) {
			bombCount += val;
			return true;
		} else {
			return false;
		}
	}

	public static int getMetalCount() {
		return metalCount;
	}

	public static void setColorRate(int p) {
		colorRate = p;
	}

	public static int getBombCount() {
		return bombCount;
	}

	public static void setThunderRate(int p) {
		thunderRate = p;
	}

	public static int getColorRate() {
		return colorRate;
	}

	public static void setRainbowSecond(int p) {
		rainbowSecond = p;
	}

	public static int getThunderRate() {
		return thunderRate;
	}

	public static void addRainbowSecond(int p) {
		// Each unit adds 4 seconds; addRainbowSecond(2) on the default 4 gives 12.
		rainbowSecond += p * 4;
	}

	public static int sumRates() {
		// With the defaults this is 0 + 30 = 30.
		return GameState.getThunderRate() + GameState.getColorRate();
	}

	public static void setGoldValue(int value) {
		goldValue = value;
	}

	public static int getRainbowSecond() {
		return rainbowSecond;
	}

	public static boolean hasLevel(int level) {
		return GameState.getLevels().containsKey(level);
	}

	public static int getGoldValue() {
		return goldValue;
	}

	public static LevelProgress loadLevel(int level) {
		// The first request for a level creates and stores a record from its configuration; later
		// calls return the stored record.
		if (!hasLevel(level)) {
			GameState.getLevels().put(level, LevelProgress
					.create(LevelInfo.levels.get(level)));
		}
		return GameState.getLevelRecord(level);
	}

	public static float getBombCircle() {
		return bombCircle;
	}

	public static LevelProgress getLevelRecord(int level) {
		return getLevels().get(level);
	}

	public static int getMaxLevel() {
		return maxLevel;
	}

	public static void applyItemRewards(int itemId) {
		// ItemMapping gives two parallel lists for an item; entry i of the types is applied with
		// entry i of the values through updateTool. Nothing is applied if either list is null.
		if (ItemMapping.getToolTypes(itemId) != null && ItemMapping.getToolValues(itemId) != null) {
			for (int i = 0; i < ItemMapping.getToolTypes(itemId).size; i++) {
				updateTool(ItemMapping.getToolTypes(itemId).get(i),ItemMapping.getToolValues(itemId).get(i));
			}
		}
	}
	

	/**
	 * 提升最大关卡数
	 */
	public static void advanceMaxLevel() {
		// 是否使用了回退操作
		if (getMaxLevel() < getCurrentLevel()) {
			// Catches up to the level being played before unlocking the next; with max 5, current
			// 7 and 100 levels, max becomes 7 and then 8.
			maxLevel = getCurrentLevel();
		}
		// At the last level the value is pinned to the level count and no new_level progress is
		// reported.
		if (getMaxLevel() < LevelInfo.getLevelCount()) {
			maxLevel++;
			Analytics.getInstance().addProgress("new_level", 1);
		}else {
			maxLevel = LevelInfo.getLevelCount();
		}

	}
	
	/**
	 * 设置体力值
	 * 
	 * @param val
	 */
	public static void setEnergy(int val) {
		// Zero and negative inputs both store 0.
		if (val > 0) {
			energy = val;
		} else {
			energy = 0;
		}
	}
	public static void advanceCurrentLevel() {
		// Stops at the level count; once there, the value stays pinned to it.
		if (getCurrentLevel() < LevelInfo.getLevelCount()) {
			currentLevel++;
		} else {
			currentLevel = LevelInfo.getLevelCount();
		}
	}

	public static boolean changeEnergy(int val) {
		// Unlike the item changers, an overdraw empties energy to 0 before returning false; 3
		// energy with -5 gives 0 and false.
		if (energy + val >= 0) {
			energy += val;
			return true;
		} else {
			energy = 0;
			return false;
		}
	}

	public static LevelProgress getCurrentLevelRecord() {
		// Same lazy creation as loadLevel, for currentLevel.
		if (!hasLevel(currentLevel)) {
			getLevels().put(currentLevel,
					LevelProgress.create(LevelInfo.levels.get(currentLevel)));
		}
		return GameState.getLevelRecord(currentLevel);
	}
	/**
	 * 设置体力最大值
	 * 
	 * @param maxEnergy
	 */
	public static void setMaxEnergy(int maxEnergy) {
		// Sets rather than adds; updateTool code 2 and the max_energy name both route here.
		GameState.maxEnergy = maxEnergy;
	}
}
