package com.evrofen.game.level;

/**
 * The set of daily tasks.
 */
class TaskSet {
}
