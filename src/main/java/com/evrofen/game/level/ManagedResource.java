/*
 * Marker interface: a Disposable that adds no methods of its own.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.utils.Disposable;

public interface ManagedResource extends Disposable {
}
