package com.vk.media.player;

/**
 * What a player's output hears of the player: that the player let it go.
 */
public interface PlayerCallbacks {
    void onPlayerReleased();
}
