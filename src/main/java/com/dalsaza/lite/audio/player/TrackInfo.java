package com.dalsaza.lite.audio.player;

import com.vk.dto.music.MusicTrack;

/** The player's current track with the position reached and the length, in ms. */
public class TrackInfo {
    private final PlayerTrack track;
    private final int position;
    private final int duration;

    TrackInfo(PlayerTrack track, int position, int duration) {
        this.track = track;
        this.position = position;
        this.duration = duration;
    }

    public MusicTrack getTrack() {
        return track == null ? null : track.getTrack();
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
