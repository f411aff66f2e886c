package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A plain group of actors used to lay out and animate parts of a screen together.
 */
public class GroupActor extends Group {
}
