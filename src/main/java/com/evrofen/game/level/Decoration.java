package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A decoration on the map, read from the decorates list of a map image.
 */
class Decoration {

	/**
	 * Reads one decoration; imageHeight is the height of its map image and yOffset the height of
	 * the map below that image.
	 */
	static Decoration create(JsonValue config, int imageHeight, int yOffset) {
		throw new UnsupportedOperationException("#3");
	}

	/**
	 * Builds the actor that shows this decoration on the map.
	 */
	Actor createActor() {
		throw new UnsupportedOperationException("#3");
	}
}
