/*
 * Reports music playback starts and stops to the shared VkTracker as audio_play_start and
 * audio_play_stop events, each with a ref parameter naming where playback came from; the other
 * stats callbacks have empty bodies and record nothing.
 */
package com.vk.music.a;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.music.PlayerRefer;

public class MyMusicStatsTracker implements MusicStatsTracker {
    public void onAction(String str) {
    }

    public void onSource(String str) {
    }

    public void onScreen(String str) {
    }

    public void onToggle(boolean z) {
    }

    public void onSwitch(boolean z) {
    }

    public void onStatsEvent(MusicStatsEvent musicStatsEvent) {
    }

    public void onStatsParam(MusicStatsParam musicStatsParam) {
    }

    public void onReferStart(MusicStatsRefer musicStatsRefer) {
        trackEvent(Event.builder().name("audio_play_start").addParam("ref", getReferName(musicStatsRefer)).build());
    }

    public void onReferStop(MusicStatsRefer musicStatsRefer) {
        trackEvent(Event.builder().name("audio_play_stop").addParam("ref", getReferName(musicStatsRefer)).build());
    }

    private void trackEvent(Event event) {
        VkTracker.INSTANCE.track(event);
    }

    private void attachRefer(MusicStatsRefer musicStatsRefer) {
    }

    /**
     * A PlayerRefer whose source is full_player yields full_player; otherwise it yields its own
     * ref name if that is non-null. Any other refer, including null (instanceof fails), yields
     * other.
     */
    private static String getReferName(MusicStatsRefer musicStatsRefer) {
        if (musicStatsRefer instanceof PlayerRefer) {
            PlayerRefer playerRefer = (PlayerRefer) musicStatsRefer;
            if ("full_player".equals(playerRefer.getSource())) {
                return "full_player";
            }
            if (playerRefer.getRefName() != null) {
                return playerRefer.getRefName();
            }
        }
        return "other";
    }
}
