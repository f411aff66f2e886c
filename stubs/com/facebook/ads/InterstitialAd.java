package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial ad, which cannot be reached from this build: a load
 * answers later on the main thread, with a no-fill error unless a test's own call to
 * setFillForTest lets loads succeed; show() reports the ad displayed.
 */
public class InterstitialAd implements Ad {

	private static boolean fill = false;

	private InterstitialAdListener listener;
	private boolean loaded;

	/** For tests only: makes the following loads succeed (true) or find no ad (false). */
	public static void setFillForTest(boolean loads) {
		fill = loads;
	}

	/**
	 * Ignores both; the SDK requests ads for this placement id.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = fill;
			if (loaded) {
				listener.onAdLoaded(this);
			} else {
				listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onInterstitialDisplayed(this);
	}
}
