package com.dalsaza.lite.data;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;

/**
 * The app's statistics events: track(name), its parameters with put, then commit() hands the
 * event to {@link VkTracker}.
 */
public final class Analytics {

    private Analytics() {
    }

    public static EventBuilder track(String name) {
        return new EventBuilder(name);
    }

    public static final class EventBuilder {
        private final Event.Builder event;

        EventBuilder(String name) {
            event = Event.builder().name(name);
        }

        public EventBuilder put(String key, Object value) {
            event.addParam(key, value);
            return this;
        }

        public void commit() {
            VkTracker.trackEvent(event.build());
        }
    }
}
