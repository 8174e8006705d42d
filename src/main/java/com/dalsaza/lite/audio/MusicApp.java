package com.dalsaza.lite.audio;

import com.dalsaza.lite.audio.player.PlayerTrack;
import com.vk.dto.music.MusicTrack;

/** The music part of the app: resolves a track's URI parameter to the address to stream from. */
public class MusicApp {

    /** The address of the track "<owner>_<id>" in the player's list, or null when the list has no such track. */
    public static String getAudioUrl(String uriParameter) {
        for (PlayerTrack playerTrack : AudioFacade.getActualTrackList()) {
            MusicTrack track = playerTrack.getTrack();
            if (uriParameter.equals(track.ownerId + "_" + track.id)) {
                return track.url;
            }
        }
        return null;
    }
}
