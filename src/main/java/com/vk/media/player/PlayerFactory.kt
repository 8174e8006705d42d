/*
 * Holds a process-wide sink for player load reports and builds video players. The sink is a
 * mutable static, so any code can replace it or set it to null, and every player created
 * afterwards reports through whatever is set then.
 */
package com.vk.media.player

import android.content.Context
import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.media.player.c.VideoInfo
import com.vk.media.player.video.VideoPlayer

/**
 * Makes the app's video players; every player's loads go to [analyticsSink] (by default the
 * analytics events "PLAYER.LOAD").
 */
class PlayerFactory private constructor() {
    companion object {
        /**
         * Exposed to Java as a static property. The default lambda ignores its fifth argument and
         * sends a null error as a null "error" parameter.
         */
        @JvmStatic
        var analyticsSink: PlayerAnalyticsSink? = PlayerAnalyticsSink { url, bytes, durationMs, httpCode, _, error ->
            VkTracker.trackEvent(Event.builder().name("PLAYER.LOAD").addParam("url", url).addParam("bytes", bytes)
                    .addParam("duration", durationMs).addParam("http_code", httpCode).addParam("error", error?.toString()).build())
        }

        /**
         * Each call returns a new VideoPlayer; nothing is cached or shared between calls.
         */
        @JvmStatic
        fun create(context: Context, info: VideoInfo): VideoPlayer = VideoPlayer(context, info)
    }
}
