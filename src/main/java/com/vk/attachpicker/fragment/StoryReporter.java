/*
 * Builds one tracker event per call from the action, attach type, gesture and ref.
 */
package com.vk.attachpicker.fragment;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;

/**
 * Reports the picker's camera and story actions to the analytics tracker.
 */
public class StoryReporter {
    public static final StoryReporter instance = new StoryReporter();

    public enum Action { OPEN_CAMERA }

    public enum AttachType { VIDEO }

    public enum Gesture { TAP }

    public void report(Action action, AttachType type, Gesture gesture, String ref) {
        // The name reads like "STORY.OPEN_CAMERA"; type and gesture go lowercased, as "video" and
        // "tap", and ref passes through unchanged.
        VkTracker.track(Event.builder().name("STORY." + action).addParam("type", type.name().toLowerCase())
                .addParam("gesture", gesture.name().toLowerCase()).addParam("ref", ref).build());
    }
}
