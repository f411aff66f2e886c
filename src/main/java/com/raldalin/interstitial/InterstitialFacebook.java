package com.raldalin.interstitial;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads and shows one interstitial ad of the SDK; InterstitialFacebookListener keeps its state.
 * A load that does not answer within LOAD_TIMEOUT counts as failed.
 */
public class InterstitialFacebook {

	/** Told when a requested ad has loaded or could not be had. */
	public interface AdListener {
		void onAdLoaded();

		void onAdFailed();
	}

	/**
	 * In milliseconds: 15000 is 15 seconds.
	 */
	static final long LOAD_TIMEOUT = 15000;

	final String placementId;
	AdListener mAdListener;
	InterstitialAd mInterstitialAd;
	Timer mTimer;
	long loadBeginTime = 0;
	int loadTimes = 0;
	boolean isLoaded = false;
	boolean isShow = false;
	boolean isAdClosed = false;

	public InterstitialFacebook(String placementId, AdListener listener) {
		this.placementId = placementId;
		this.mAdListener = listener;
	}

	/** Starts a new load; its result reaches the listener. */
	public void preload(Activity activity) {
		isLoaded = false;
		loadBeginTime = System.currentTimeMillis();
		// A daemon timer, so it never keeps the process alive; it fires once after LOAD_TIMEOUT.
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				onLoadTimeout();
			}
		}, LOAD_TIMEOUT);
		mInterstitialAd = new InterstitialAd(activity, placementId);
		mInterstitialAd.setAdListener(new InterstitialFacebookListener(this, activity));
		mInterstitialAd.loadAd();
	}

	/** Shows the ad now if one is loaded, or once the load it starts succeeds. */
	public void show(Activity activity) {
		isAdClosed = false;
		// isShow means a show is waiting for a load: it is true when no loaded ad is ready now.
		isShow = !(isLoaded && mInterstitialAd.isAdLoaded());
		if (!isShow) {
			// isLoaded is cleared so the next show needs a fresh load.
			isLoaded = false;
			mInterstitialAd.show();
		} else if (loadBeginTime == 0) {
			preload(activity);
		}
	}

	/** The game is done with the ad it asked for: a load that finishes later is not shown. */
	public void close() {
		isAdClosed = true;
		isShow = false;
	}

	void onLoadTimeout() {
		loadBeginTime = 0;
		// Failure is reported only while a show waits, so a timed-out preload alone tells no one.
		if (mAdListener != null && isShow) {
			mAdListener.onAdFailed();
		}
	}
}
