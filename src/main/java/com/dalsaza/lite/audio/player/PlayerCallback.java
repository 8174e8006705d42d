/*
 * Receives a Player once a connection has one ready to hand over.
 */
package com.dalsaza.lite.audio.player;

public interface PlayerCallback {
    void onPlayerReady(Player player);
}
