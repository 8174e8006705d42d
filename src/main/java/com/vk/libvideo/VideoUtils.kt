package com.vk.libvideo

import android.content.Context
import com.vk.dto.common.VideoFile

object VideoUtils {
    /**
     * The video's length as m:ss, or h:mm:ss from an hour up. A live stream has no length: it
     * gives the word for live. flags is kept for the callers' form; none is defined.
     */
    @JvmStatic
    fun formatDuration(context: Context, video: VideoFile, flags: Int): String {
        if (video.live) return context.getString(com.dalsaza.lite.R.string.video_live)
        val d = video.duration
        return if (d >= 3600) String.format("%d:%02d:%02d", d / 3600, d / 60 % 60, d % 60)
        else String.format("%d:%02d", d / 60, d % 60)
    }
}
