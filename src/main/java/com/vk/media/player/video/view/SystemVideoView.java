package com.vk.media.player.video.view;

import android.content.Context;
import android.widget.VideoView;

/** A video view over the platform's player; release() frees the player for good. */
public class SystemVideoView extends VideoView {

    public SystemVideoView(Context context) {
        super(context);
    }

    public void release() {
        stopPlayback();
    }
}
