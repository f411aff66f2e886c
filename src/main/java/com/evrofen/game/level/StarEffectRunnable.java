/*
 * Runnable that adds the star.p particle effect to the group, centred at half the image's width
 * and height.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class StarEffectRunnable implements Runnable {
	final Group group;
	final Image image;
	StarEffectRunnable(Group group, Image image) {
		this.group = group;
		this.image = image;
	}
	@Override
	public void run() {
		ActorFactory.addParticle(
				"star.p", group,
				image.getWidth() / 2f, image.getHeight() / 2f);
	}
}
