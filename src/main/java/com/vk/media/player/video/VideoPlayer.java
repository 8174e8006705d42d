package com.vk.media.player.video;

import android.content.Context;

import com.vk.media.player.c.VideoInfo;

/** The app's video player: ExoPlayer drawing into a VideoTextureView. */
public final class VideoPlayer extends VideoPlayerTexture {
    public VideoPlayer(Context context, VideoInfo info) {
        super(context, info, false);
    }
}
