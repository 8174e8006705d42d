package com.dalsaza.lite.audio.player;

import com.dalsaza.lite.audio.player.PlayerState;
import com.vk.dto.music.MusicTrack;
import com.vk.music.a.MusicStatsRefer;

/**
 * One media player engine under the app's player: it plays one address at a time and tells its
 * listener when the media is ready, when it ends, when it fails and how far it has played.
 */
interface MediaPlayerHelperI {

    void play(MusicTrack track, String url, MusicStatsRefer refer);

    boolean pause();

    boolean resume();

    void stop();

    boolean seekTo(int seekTo);

    PlayerState getState();

    long getCurrentPosition();

    long getDuration();

    interface MediaPlayerHelperListener {
        enum ErrorType {
            unknown
        }

        /** The media is ready; position is where playback stands, in ms. */
        void onPrepared(MediaPlayerHelperI helper, int position);

        void onCompletion(MediaPlayerHelperI helper);

        void onError(MediaPlayerHelperI helper, ErrorType errorType);

        /** Sent while playing: the position in ms. */
        void onProgress(MediaPlayerHelperI helper, int position);
    }
}
