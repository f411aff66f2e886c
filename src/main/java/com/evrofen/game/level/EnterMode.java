package com.evrofen.game.level;

/**
 * Mode the map screen enters with.
 */
public enum EnterMode {

    /**
     * Game normal state.
     */
    NORMAL,
    /**
     * Restart the current level.
     */
    RESTART,
    /**
     * Next level.
     */
    NEXT_LEVEL,
    /**
     * Upgrade.
     */
    UPGRADE;
}
