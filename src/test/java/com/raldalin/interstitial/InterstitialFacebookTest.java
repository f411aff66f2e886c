/*
 * Drives InterstitialFacebook under Robolectric, where each InterstitialAd load answers through a
 * task on the main looper. That answer is a no-fill error unless fill is switched on. The tests
 * step the looper one task at a time and count the listener's loaded and failed calls.
 */
package com.raldalin.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading and showing an interstitial through InterstitialFacebookListener. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialFacebookTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();
	private int loaded;
	private int failed;

	private final InterstitialFacebook ad = new InterstitialFacebook("placement",
			new InterstitialFacebook.AdListener() {
				@Override
				public void onAdLoaded() {
					loaded++;
				}

				@Override
				public void onAdFailed() {
					failed++;
				}
			});

	/** Lets the ad SDK answer one load. */
	private static void answerLoad() {
		// Runs one queued task, so each call delivers one load answer and any retry waits for the
		// next call.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@After
	public void noFill() {
		// Fill is a static flag, so it is turned back off for the next test.
		InterstitialAd.setFillForTest(false);
	}

	@Test
	public void threeFailedLoadsRetryThenReportOneFailure() {
		ad.show(activity);
		answerLoad();
		assertEquals(1, ad.loadTimes);
		answerLoad();
		assertEquals(2, ad.loadTimes);
		assertEquals(0, failed);
		answerLoad();
		assertEquals(1, failed);
		// After the third failure the count resets, and the idle looper shows that no further load
		// was queued.
		assertEquals(0, ad.loadTimes);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertFalse(ad.isLoaded);
	}

	@Test
	public void aLoadAfterAShowRequestShowsTheAd() {
		InterstitialAd.setFillForTest(true);
		ad.show(activity);
		answerLoad();
		assertEquals(1, loaded);
		// show() clears the loaded flag, so false here means the ad was shown as soon as it
		// loaded.
		assertFalse(ad.mInterstitialAd.isAdLoaded());
	}

	@Test
	public void aLoadWithNoShowRequestOnlyMarksItLoadedForAShowLater() {
		InterstitialAd.setFillForTest(true);
		ad.preload(activity);
		answerLoad();
		assertTrue(ad.isLoaded);
		assertTrue(ad.mInterstitialAd.isAdLoaded());
		assertEquals(0, loaded);
		ad.show(activity);
		assertFalse(ad.mInterstitialAd.isAdLoaded());
	}

	@Test
	public void aSuccessResetsTheFailureCount() {
		ad.preload(activity);
		answerLoad();
		assertEquals(1, ad.loadTimes);
		// The first load failed and queued a retry; with fill on, that retry succeeds and resets
		// the count.
		InterstitialAd.setFillForTest(true);
		answerLoad();
		assertTrue(ad.isLoaded);
		assertEquals(0, ad.loadTimes);
	}
}
