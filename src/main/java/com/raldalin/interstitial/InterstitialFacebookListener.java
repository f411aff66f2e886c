/*
 * Receives Facebook ads SDK interstitial callbacks and writes the outcome back into fields of the
 * owning InterstitialFacebook. Both load outcomes clear the load start time and cancel its timer.
 * A failure retries preload until three failures in a row, and a success resets the count.
 * mAdListener is told only while isShow is set, and a load that completes while a show is wanted
 * and not closed is displayed at once.
 */
package com.raldalin.interstitial;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.raldalin.util.Utility;

class InterstitialFacebookListener implements InterstitialAdListener {

	final InterstitialFacebook facebook;
	final Activity activity;

	InterstitialFacebookListener(InterstitialFacebook facebook, Activity activity) {
		this.facebook = facebook;
		this.activity = activity;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.e("J_InterstitialFaceBook", Utility.getString(4194385) + error.getErrorCode() + "," + error.getErrorMessage());
		this.facebook.loadBeginTime = 0;
		this.facebook.mTimer.cancel();
		this.facebook.isLoaded = false;
		this.facebook.loadTimes++;
		// try 3 times
		if (this.facebook.loadTimes >= 3) {
			this.facebook.loadTimes = 0;
			if (this.facebook.mAdListener != null && this.facebook.isShow) {
				this.facebook.mAdListener.onAdFailed();
			}
		} else {
			// retry
			this.facebook.preload(this.activity);
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.e("J_InterstitialFaceBook", "fb i loaded");
		this.facebook.loadBeginTime = 0;
		this.facebook.mTimer.cancel();
		this.facebook.isLoaded = true;
		this.facebook.loadTimes = 0;
		if (this.facebook.mAdListener != null && this.facebook.isShow) {
			this.facebook.mAdListener.onAdLoaded();
		}
		if (this.facebook.isShow && !this.facebook.isAdClosed
				&& this.facebook.mInterstitialAd != null) {
			if (this.facebook.mInterstitialAd.isAdLoaded()) {
				this.facebook.mInterstitialAd.show();
			}
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

}
