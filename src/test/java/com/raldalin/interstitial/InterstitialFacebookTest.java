package com.raldalin.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading and showing an interstitial through InterstitialFacebookListener. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialFacebookTest {

	private int loaded;
	private int failed;

	private InterstitialFacebook newAd() {
		return new InterstitialFacebook("placement", new InterstitialFacebook.AdListener() {
			@Override
			public void onAdLoaded() {
				loaded++;
			}

			@Override
			public void onAdFailed() {
				failed++;
			}
		});
	}

	@After
	public void noFill() {
		InterstitialAd.setFillForTest(false);
	}

	@Test
	public void aShowWithNoAdTriesThreeTimesThenReportsTheFailureOnce() {
		InterstitialFacebook ad = newAd();
		ad.show(Robolectric.buildActivity(Activity.class).get());
		assertEquals(1, failed);
		assertEquals(0, loaded);
		assertEquals(0, ad.loadTimes);
		assertFalse(ad.isLoaded);
	}

	@Test
	public void aLoadedAdIsShownWhenAShowWaitsForIt() {
		InterstitialAd.setFillForTest(true);
		InterstitialFacebook ad = newAd();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ad.preload(activity);
		assertTrue(ad.isLoaded);
		assertEquals(0, loaded);
		ad.show(activity);
		assertFalse(ad.mInterstitialAd.isAdLoaded());
		ad.close();
		ad.show(activity);
		assertEquals(1, loaded);
	}
}
