package com.dalsaza.lite.fragments.videos;

import android.content.Intent;

import com.vk.dto.common.VideoFile;

/**
 * The video that a video broadcast (VIDEO_ADDED, VIDEO_MOVED, VIDEO_REMOVED) is about: its
 * "video" extra.
 */
final class Videos {
    private Videos() {
    }

    static VideoFile fromIntent(Intent intent) {
        return intent.getParcelableExtra("video");
    }
}
