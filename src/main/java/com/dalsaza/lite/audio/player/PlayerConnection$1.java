/*
 * One-shot connection listener: on connect it hands the first connection's player to the callback,
 * skipping null, then disconnects either way.
 */
package com.dalsaza.lite.audio.player;

final class PlayerConnection$1 extends PlayerConnectionListenerAdapter {
    final PlayerConnection[] connections;
    final PlayerCallback listener;

    PlayerConnection$1(PlayerConnection[] playerConnectionArr, PlayerCallback playerCallback) {
        this.connections = playerConnectionArr;
        this.listener = playerCallback;
    }

    public void onConnected() {
        // Element 0 is read at connect time, so the array may be filled after this listener is
        // built.
        Player player = this.connections[0].getPlayer();
        if (player != null) {
            this.listener.onPlayerReady(player);
        }
        this.connections[0].disconnect();
    }
}
