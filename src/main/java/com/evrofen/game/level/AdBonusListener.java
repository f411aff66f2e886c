package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * Ad bonus group on the map: a tap shows the video ad and reports the result to the callback.
 */
class AdBonusListener extends BaseClickListener {

	final MapScreen screen;
	final Group group;
	final AdCallback callback;

	AdBonusListener(MapScreen screen, Group group, AdCallback callback) {
		this.screen = screen;
		this.group = group;
		this.callback = callback;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Touchability doubles as the busy flag, so taps while an ad is running are ignored.
		if (screen.enabled && group.isTouchable()) {
			// one ad per badge; the badge goes once it is watched
			group.setTouchable(Touchable.disabled);
			BubbleGameMain.adInterface.showAd("video", success -> {
				if (success) {
					group.remove();
				} else {
					// A failed or unwatched ad brings the badge back for another try; the callback
					// hears both outcomes.
					group.setTouchable(Touchable.enabled);
				}
				callback.onResult(success);
			});
			super.clicked(event, x, y);
		}
	}
}
