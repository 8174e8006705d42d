package com.vk.common.links;

import android.content.Context;

import com.dalsaza.lite.live.LiveVideoFragment;
import com.vk.dto.common.VideoFile;

/**
 * Opens a video: a live one on its live screen, which shows the broadcast when it runs and its
 * end otherwise; a recorded one in the video player (VideoActivity).
 */
public final class OpenFunctions1 {
    private OpenFunctions1() {
    }

    /** The referrer, context name, track code, access key and autoplay flag are not used. */
    public static void openVideo(Context context, VideoFile video, String referrer, String contextName, String trackCode, String accessKey, boolean autoplay) {
        if (video.live) {
            new LiveVideoFragment.Builder(video.ownerId, video.videoId).open(context);
        } else {
            com.vk.video.VideoActivity.open(context, video);
        }
    }
}
