/*
 * Platform hook for showing named ads, with or without a completion callback, and for checking
 * whether a named video is ready.
 */
package com.evrofen.game.bubble.game.p;

import com.evrofen.game.level.AdCallback;

public interface AdInterface {
	public abstract void showAd(String name, AdCallback callback);
	public abstract boolean isVideoLoaded(String name);
	public abstract void showAd(String name);
}
