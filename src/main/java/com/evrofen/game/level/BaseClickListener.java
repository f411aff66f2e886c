package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Common base of the game's click listeners.
 */
class BaseClickListener extends ClickListener {
}
