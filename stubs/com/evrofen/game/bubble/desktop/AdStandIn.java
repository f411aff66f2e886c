package com.evrofen.game.bubble.desktop;

import com.badlogic.gdx.Gdx;
import com.evrofen.game.bubble.game.p.AdInterface;
import com.evrofen.game.level.AdCallback;

/**
 * Stand-in for the ad network, which this desktop build has none of: a video is always available,
 * "showing" one only logs it and it completes with success; interstitials are logged.
 */
public class AdStandIn implements AdInterface {

	@Override
	public void showAd(String name, AdCallback callback) {
		Gdx.app.log("Ads", "video ad \"" + name + "\" shown");
		if (callback != null) {
			callback.onResult(true);
		}
	}

	@Override
	public boolean isVideoLoaded(String name) {
		return true;
	}

	@Override
	public void showAd(String name) {
		Gdx.app.log("Ads", "interstitial ad \"" + name + "\" shown");
	}
}
