package com.vk.music.attach.b;

import com.vk.dto.music.MusicTrack;

import java.util.List;

/**
 * Gets the tracks of a MusicLoader, or its error.
 */
public interface MusicLoader$Listener {
    void onError(MusicLoader loader, String error);

    void onTracksLoaded(MusicLoader loader, List<MusicTrack> list);
}
