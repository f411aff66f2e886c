package com.evrofen.game.level;

import com.badlogic.gdx.utils.Array;

/**
 * The guide's steps in order.
 */
class GuideList extends Array<TeachStep> {
}
