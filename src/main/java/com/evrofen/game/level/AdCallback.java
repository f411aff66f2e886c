package com.evrofen.game.level;

/**
 * Told whether an ad was watched to the end; the platform's AdInterface reports through it.
 */
public interface AdCallback extends PopupCallback {
}
