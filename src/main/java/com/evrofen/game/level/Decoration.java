package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A decoration on the map, read from the decorates list of a map image: {"pic": a region of the
 * ui atlas, "pos": "x,y"}, y counted down from the image's top like a level's.
 */
class Decoration {

	String pic;
	float x;
	float y;

	/**
	 * Reads one decoration; imageHeight is the height of its map image and yOffset the height of
	 * the map below that image.
	 */
	static Decoration create(JsonValue config, int imageHeight, int yOffset) {
		Decoration decoration = new Decoration();
		// A pos without a comma throws at pos[1]. Parts after the second are ignored.
		String[] pos = config.getString("pos").split(",");
		decoration.pic = config.getString("pic");
		decoration.x = Float.parseFloat(pos[0]);
		// This flips y to count up from the map's bottom: with yOffset 1000, imageHeight 800 and a
		// pos y of 100, y is 1700.
		decoration.y = yOffset + imageHeight - Float.parseFloat(pos[1]);
		return decoration;
	}

	/**
	 * Builds the actor that shows this decoration on the map, centred on its position.
	 */
	Actor createActor() {
		Image image = new Image(Assets.instance.ui.getRegion(pic));
		// Subtracting half the region's size centres the image on (x, y) instead of putting its
		// corner there.
		image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
		return image;
	}
}
