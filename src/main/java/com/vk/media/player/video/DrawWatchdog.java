/*
 * A periodic check that re-arms itself through the tracker while tracking runs. It compares the
 * frame counter with the value saved on the previous pass, which spots a player that reports
 * playing but renders nothing.
 */
package com.vk.media.player.video;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;
import com.dalsaza.lite.utils.L;

// Counts checks in which no new frame was drawn while playing and reports a draw error after three of them
final class DrawWatchdog implements Runnable {
    final RenderTracker tracker;

    DrawWatchdog(RenderTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Once the stall count reaches three this guard fails, so the check stops rescheduling and
        // the error is reported only once; nothing here lowers the count.
        if (RenderTracker.getRunning(tracker).get() && RenderTracker.getStallCount(tracker) < 3) {
            if (RenderTracker.getLastFrameCount(tracker) == RenderTracker.getFrameCount(tracker) && RenderTracker.getPlayer(tracker).isPlaying()) {
                RenderTracker tracker = this.tracker;
                RenderTracker.setStallCount(tracker, RenderTracker.getStallCount(tracker) + 1);
            }
            if (RenderTracker.getStallCount(tracker) >= 3) {
                VkTracker.trackEvent(Event.builder()
                                    .name("PLAYER.DRAW.ERROR")
                                    .addParam("frame_counter", RenderTracker.getFrameCount(tracker))
                                    .addParam("position", RenderTracker.getPlayer(tracker).getPosition())
                                    .build());
                L.error("PLAYER.DRAW.ERROR position = " + RenderTracker.getPlayer(tracker).getPosition() + " counter = " + RenderTracker.getFrameCount(tracker));
            }
            // The next pass compares against this counter; a counter stuck at 120 over three
            // playing passes gives counts 1, 2, 3 and then the report.
            RenderTracker.setLastFrameCount(tracker, RenderTracker.getFrameCount(tracker));
            RenderTracker.scheduleCheck(tracker);
        }
    }
}
