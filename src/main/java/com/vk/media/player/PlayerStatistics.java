/*
 * Turns ExoPlayerHolder state callbacks into tracker events. The only state kept is the time
 * buffering started, which the matching buffering end subtracts from the current wall clock.
 */
package com.vk.media.player;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.media.player.b.ExoPlayerHolder;

/**
 * The player's timings as analytics events ("PLAYER.<STATE>" with position and duration in ms);
 * buffering end also carries how long buffering took.
 */
final class PlayerStatistics implements ExoPlayerHolder.StateListener {
    /**
     * Wall-clock ms of the latest buffering start; two starts in a row keep only the second.
     */
    private long bufferingSince;

    /**
     * Every state event carries all three parameters; states other than BUFFERED pass took as 0.
     */
    private static void track(String state, long position, long duration, long took) {
        VkTracker.trackEvent(Event.builder().name("PLAYER." + state).addParam("position", position)
                .addParam("duration", duration).addParam("took", took).build());
    }

    @Override
    public void onStarted(long position, long duration) {
        track("START", position, duration, 0);
    }

    @Override
    public void onBufferingStart(long position, long duration) {
        bufferingSince = System.currentTimeMillis();
        track("BUFFERING", position, duration, 0);
    }

    @Override
    public void onBufferingEnd(long position, long duration) {
        // took is ms since the latest onBufferingStart; for example, a start at 10000 and an end
        // at 12500 give 2500.
        track("BUFFERED", position, duration, System.currentTimeMillis() - bufferingSince);
    }

    @Override
    public void onCompleted(long position, long duration) {
        track("END", position, duration, 0);
    }

    @Override
    public void onError(int code, int extra) {
        // Errors have no position or duration, so they build their own event instead of calling
        // track.
        VkTracker.trackEvent(Event.builder().name("PLAYER.ERROR_CODE").addParam("code", code).addParam("extra", extra).build());
    }
}
