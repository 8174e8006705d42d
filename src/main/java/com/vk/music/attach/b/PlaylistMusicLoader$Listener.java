/*
 * Callbacks through which a playlist loader reports progress: loading start, a loaded title, a
 * list of tracks, or an error message.
 */
package com.vk.music.attach.b;

import com.vk.dto.music.MusicTrack;

import java.util.List;

public interface PlaylistMusicLoader$Listener {
    void onError(PlaylistMusicLoader loader, String error);

    void onLoadingStarted(PlaylistMusicLoader loader);

    void onTitleLoaded(PlaylistMusicLoader loader, String title);

    void onTracksLoaded(PlaylistMusicLoader loader, List<MusicTrack> list);
}
