package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A plain group used as a drawing layer.
 */
class Layer extends Group {
}
