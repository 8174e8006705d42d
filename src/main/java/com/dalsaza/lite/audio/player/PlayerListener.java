package com.dalsaza.lite.audio.player;

import java.util.List;

/** Hears the app's player: its track, progress, state and track list. */
public interface PlayerListener {
    void onPlayerChanged(Player player);

    void onTrackChanged(TrackInfo trackInfo);

    void onProgressChanged(TrackInfo trackInfo);

    void onStateChanged(PlayerState state, TrackInfo trackInfo);

    void onTrackListChanged(List<PlayerTrack> list);
}
