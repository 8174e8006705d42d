package com.vk.common.links;

import android.content.Context;

import com.dalsaza.lite.live.LiveVideoFragment;
import com.vk.dto.common.VideoFile;

/**
 * Opens a video: its live screen, which shows the broadcast when it runs and its end otherwise.
 * The video player of recorded videos is not part of the app.
 */
public final class OpenFunctions1 {
    private OpenFunctions1() {
    }

    /** The referrer, context name, track code, access key and autoplay flag are not used without a player. */
    public static void openVideo(Context context, VideoFile video, String referrer, String contextName, String trackCode, String accessKey, boolean autoplay) {
        new LiveVideoFragment.Builder(video.ownerId, video.videoId).open(context);
    }
}
