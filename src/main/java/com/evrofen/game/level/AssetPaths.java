package com.evrofen.game.level;

/**
 * Turns an image name as the screens give it into its path among the assets.
 */
public class AssetPaths {

	public static String resolve(String name) {
		// Example: "bar.png" becomes "images/bar.png".
		return "images/" + name;
	}
}
