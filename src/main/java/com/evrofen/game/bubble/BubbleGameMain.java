/*
 * Serves as the libGDX game entry point: create() brings up settings, analytics, saved progress
 * and remote config in a fixed order, then hands off to a LoadingScreen, while dispose() tears the
 * same subsystems down through clear(). Most state lives in static fields so other classes can
 * read it without a reference. Because statics outlive an instance, create() resets some of them
 * and clear() releases the static singletons. setPayInterface must be called before create(),
 * since create() reads the switch flags through payInterface.
 */
package com.evrofen.game.bubble;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Timer;
import com.evrofen.game.bubble.game.p.AdInterface;
import com.evrofen.game.bubble.game.p.PayInterface;
import com.evrofen.game.level.AwardManager;
import com.evrofen.game.level.GuideState;
import com.evrofen.game.level.EffectCleaner;
import com.evrofen.game.level.LevelInfo;
import com.evrofen.game.level.GameState;
import com.evrofen.game.level.GameState2;
import com.evrofen.game.level.Analytics;
import com.evrofen.game.level.ConfigLoader;
import com.evrofen.game.level.Assets;
import com.evrofen.game.level.DateStamp;
import com.evrofen.game.level.GameContext;
import com.evrofen.game.level.SoundCleaner;
import com.evrofen.game.level.ScreenId;
import com.evrofen.game.level.LoadingScreen;
import com.evrofen.game.level.MapScreen;
import com.evrofen.game.level.GameMenuScreen;
import com.evrofen.game.level.GameBase;
import com.evrofen.game.level.ScreenShaker;
import com.evrofen.game.level.ParticleCleaner;
import com.evrofen.game.level.SoundPlayer;

public class BubbleGameMain extends GameBase {
	public static final String TAG = "BubbleGameMain";
	public static PayInterface payInterface = null;
	public static AdInterface adInterface = null;
	/**
	 * Bit field of feature switches supplied by the platform; it is read in bit ranges through
	 * getSwitchFlagIndex.
	 */
	public static int switchFlag = 0;
	public static ScreenId curScreen = ScreenId.INIT_ID;
	public static ScreenId lastScreen = ScreenId.INIT_ID;
	public static boolean isFirst = true;
	public static boolean countTime = false;
	public static int lastLevel = 0;
	/** 初次登录游戏 */
	public static boolean isFirstLogin = true;

	/** 0 log Level none 1 Error 2info 3debug */
	private int logLevel = Application.LOG_INFO;

	public BubbleGameMain() {

	}

	public BubbleGameMain(int logLevel) {
		this.logLevel = logLevel;
		// Raises the priority of the thread that runs this constructor.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	}

	public static int getSwitchFlag() {
		return switchFlag;
	}

	public static void initGameConfigFronAndroid() {

		// Throws NullPointerException if setPayInterface has not been called first.
		BubbleGameMain.switchFlag = BubbleGameMain.payInterface.getSwitchFlag();
	}

	/** 获取动态设置的 开关 */
	public static int getSwitchFlagIndex(int begin, int end) {
		int switchFlag = BubbleGameMain.switchFlag;
		if (end >= begin && begin >= 0) {
			int mask = 0;
			for (int i = begin; i <= end; i++) {
				// Builds a mask with bits begin..end set; e.g. begin 3 and end 4 give 8+16=24.
				// Math.pow returns a double, and the compound assignment narrows it back to int.
				mask += Math.pow(2, i);
			}
			// Keeps only those bits and shifts them down: with switchFlag 22 (binary 10110) and
			// bits 3..4, 22&24=16, and 16>>3=2.
			switchFlag = (switchFlag & mask) >> begin;
		} else {
			Gdx.app.error(TAG, "getSwitchFlagIndex beginIndex <endIndex error");
			// -1 marks a bad range; callers that compare the result to 0, 1 or 2 treat it as no
			// match.
			switchFlag = -1;
		}
		return switchFlag;
	}

	public static void setAdInterface(AdInterface adInterface) {
		BubbleGameMain.adInterface = adInterface;
	}

	public static void setPayInterface(PayInterface payInterface) {
		BubbleGameMain.payInterface = payInterface;

	}

	/** 设置游戏的 开关 */
	public static void setSwitchFlag(int flag) {
		BubbleGameMain.switchFlag = flag;
	}

	public static void updateScreenID(ScreenId cur, ScreenId last) {
		curScreen = cur;
		lastScreen = last;
	}

	public void clear() {
		// Cancels queued tasks before stopping the shared Timer, so no scheduled task runs while
		// the subsystems below are released.
		Timer.instance().clear();// 定时器
		Timer.instance().stop();// 停止定时器
		ConfigLoader.release();
		GameState2.release();
		MapScreen.clearStaticViews();
		GameMenuScreen.cancelTimer();
		LevelInfo.reset();
		EffectCleaner.clear();
		SoundCleaner.clear();
		GuideState.reset();
		SoundPlayer.release();
		ParticleCleaner.clear();
		Assets.instance.dispose();
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(this.logLevel);
		GameState.initStates();

		Assets.instance.load();

		if (!isFirst) {
			isFirst = true;
			Gdx.app.log("Application", "isFirtst is False");
		}
		countTime = false;
		GameContext.instance.load();

		// Stored settings hold "off" flags, so they are negated to get the enabled state; this
		// needs GameContext loaded on the line above.
		SoundPlayer.setSoundEnabled(!GameContext.instance.soundOff);// 开启或关闭音效
		SoundPlayer.setMusicEnabled(!GameContext.instance.musicOff);// 开启或关闭音乐
		Analytics.getInstance().init();
		Analytics.getInstance().startSession();
		AwardManager.getInstance().load();
		GameState.load();

		Analytics.getInstance().setDate(new DateStamp());
		ConfigLoader.load();

		// 从本地获取游戏配置信息
		initGameConfigFronAndroid();

		GameState2.initPayData();
		GameState2.initShopData();
		GameState2.initSpinData();
		GameState2.initStrengthData();

		BubbleGameMain.getSwitchFlagIndex(5, 7);

		if (!GameState.hasSaveFile()) {
			isFirstLogin = true;
		} else {
			isFirstLogin = false;
		}
		ScreenShaker.prepare(2.0f, 3, 5, Interpolation.pow2Out);

		// Current and last screen are both set to the loading screen, so no earlier screen is
		// recorded as the last one.
		updateScreenID(ScreenId.LOAD_ID, ScreenId.LOAD_ID);
		this.setScreen(new LoadingScreen(this), null);
	}

	@Override
	public void dispose() {
		clear();
		super.dispose();
		// Requests a collection after all static state has been released; the JVM may ignore the
		// request.
		System.gc();
	}
}
