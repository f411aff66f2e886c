package com.facebook.ads;

/**
 * Stand-in for the ad SDK's interstitial listener: the callbacks a load and a show report to.
 */
public interface InterstitialAdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
