/*
 * Counts live-screen events for one video in memory and passes each to L.d with the
 * "ownerId_videoId" key. Each public method names one event and gives its detail value, or null
 * when there is none.
 */
package com.dalsaza.lite.live.base;

import com.dalsaza.lite.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * The live screen's statistics for one video: counts each event the screen reports, by name,
 * and logs it.
 */
public class LiveStatNew {
    private final int ownerId;
    private final int videoId;
    private final Map<String, Integer> counts = new HashMap<>();

    public LiveStatNew(int ownerId, int videoId) {
        this.ownerId = ownerId;
        this.videoId = videoId;
    }

    private void count(String event, Object value) {
        // merge starts a new name at 1 and adds 1 on each later call, so two trackLinkCopied calls
        // leave "link_copied" at 2.
        counts.merge(event, 1, Integer::sum);
        L.d("live_stat", ownerId + "_" + videoId, event, value);
    }

    public void logAnalytics(com.vk.media.recorder.Analytics analytics) {
        count("analytics", analytics.seconds);
    }

    public void logSubscribe(int ownerId) {
        // The ownerId parameter shadows the field: the followed id is logged as the value, while
        // the log key still uses the field.
        count("subscribe", ownerId);
    }

    public void onRecommendedClick() {
        count("recommended_click", null);
    }

    public void onActionButtonShown(String type) {
        count("action_button_shown", type);
    }

    public void trackVideoAdded() {
        count("video_added", null);
    }

    public void trackLinkCopied() {
        count("link_copied", null);
    }
}
