package com.vk.media.player.utils;

import com.vk.analytics.eventtracking.Event;
import com.vk.analytics.eventtracking.VkTracker;

public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** A video's size in pixels, 0 when unknown. */
    public static class VideoSize {
        private int width;
        private int height;

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }

        public final void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final class Errors {
        private Errors() {
        }

        /** An unexpected player failure, and whether the file was read from the network rather than the cache. */
        public static void onUnexpectedError(boolean notCached) {
            VkTracker.trackEvent(Event.builder().name("PLAYER.UNEXPECTED_ERROR").addParam("not_cached", notCached).build());
        }
    }
}
