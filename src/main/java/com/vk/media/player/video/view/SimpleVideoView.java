package com.vk.media.player.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * A view that plays one video (the platform's player) and tells its listener when playback stops
 * to buffer and when it goes on.
 */
public class SimpleVideoView extends VideoView {

    public interface PlaybackListener {
        void onBufferingStart();

        void onBufferingEnd();
    }

    public SimpleVideoView(Context context) {
        super(context);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBufferingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onBufferingEnd();
            }
            return false;
        });
    }
}
