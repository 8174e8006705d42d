/*
 * Empty PlayerListener callbacks, so subclasses override only the events they need and ignore the
 * rest.
 */
package com.dalsaza.lite.audio.player;

import java.util.List;

public class PlayerListenerAdapter implements PlayerListener {
    public void onPlayerChanged(Player player) {
    }

    public void onTrackChanged(TrackInfo trackInfo) {
    }

    public void onProgressChanged(TrackInfo trackInfo) {
    }

    @Override
    public void onStateChanged(PlayerState state, TrackInfo trackInfo) {
    }

    public void onTrackListChanged(List<PlayerTrack> list) {
    }
}
