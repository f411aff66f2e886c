package com.evrofen.game.level;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * Loads and unloads the large single images of the screens, such as backgrounds, through one
 * asset manager; clear() drops them all.
 */
public class ParticleCleaner {

	private static AssetManager manager;

	/**
	 * Made on first use; after clear() the next call starts a fresh manager.
	 */
	private static AssetManager manager() {
		if (manager == null) {
			manager = new AssetManager();
		}
		return manager;
	}

	public static void load(String name) {
		manager().load(AssetPaths.resolve(name), Texture.class);
	}

	/** The image, loaded now if it was only queued or not asked for yet. */
	public static Texture getTexture(String name) {
		String path = AssetPaths.resolve(name);
		if (!manager().isLoaded(path)) {
			if (!manager().contains(path)) {
				manager().load(path, Texture.class);
			}
			// Blocks until this one image has loaded.
			manager().finishLoadingAsset(path);
		}
		return manager().get(path, Texture.class);
	}

	/** path is the resolved path (AssetPaths.resolve). */
	public static boolean isLoaded(String path) {
		// Never creates the manager; false after clear().
		return manager != null && manager.isLoaded(path);
	}

	public static void unload(String name) {
		manager().unload(AssetPaths.resolve(name));
	}

	public static void clear() {
		if (manager != null) {
			// Disposing frees every image it loaded, so textures handed out earlier become
			// unusable.
			manager.dispose();
			manager = null;
		}
	}
}
