package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * Loads a whole image, such as a map picture, as its own texture; the caller disposes it.
 */
public class TextureLoader {

	public static Texture loadTexture(String name) {
		// The name goes through AssetPaths.resolve first, and each call makes a new texture.
		return new Texture(Gdx.files.internal(AssetPaths.resolve(name)));
	}
}
