package com.dalsaza.lite.data;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.core.c.VkExecutors;
import com.vk.core.preference.Preference;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's statistics events: track(name), its parameters with put, then commit() hands the
 * event to {@link VkTracker}.
 */
public final class Analytics {

    private Analytics() {
    }

    private static final String LOGGED = "analytics_logged";
    /** The unique events committed while the app runs. */
    private static final Set<String> committed = new HashSet<>();

    public static EventBuilder track(String name) {
        return new EventBuilder(name);
    }

    /** The statistics links a promoted post sends when it is shown. */
    public static java.util.List<String> promoStatistics(com.vk.dto.newsfeed.entries.PromoPost promo) {
        return promo.statistics("impression");
    }

    /** Whether markLogged marked the key and its time has not run out. */
    public static boolean wasLogged(String key) {
        return Preference.getLong(LOGGED, key) > System.currentTimeMillis();
    }

    /** Marks the key as logged for the next forMs milliseconds. */
    public static void markLogged(String key, long forMs) {
        Preference.put(LOGGED, key, System.currentTimeMillis() + forMs);
    }

    public static final class EventBuilder {
        private final Event.Builder event;
        private boolean unique;
        private boolean inBackground;

        EventBuilder(String name) {
            event = Event.builder().name(name);
        }

        public EventBuilder put(String key, Object value) {
            event.addParam(key, value);
            return this;
        }

        /** The event is committed once while the app runs: again with the same parameters, not at all. */
        public EventBuilder unique() {
            unique = true;
            return this;
        }

        /** The event is handed on from a background thread. */
        public EventBuilder inBackground() {
            inBackground = true;
            return this;
        }

        public void commit() {
            Event built = event.build();
            synchronized (committed) {
                if (unique && !committed.add(built.toString())) {
                    return;
                }
            }
            if (inBackground) {
                VkExecutors.lowPriorityLocalExecutor.execute(() -> VkTracker.trackEvent(built));
            } else {
                VkTracker.trackEvent(built);
            }
        }
    }
}
