/*
 * Tells whether the player is active; media session commands check it before acting.
 */
package com.dalsaza.lite.audio.player;

abstract interface ActiveCheck {
    public abstract boolean isActive();
}
