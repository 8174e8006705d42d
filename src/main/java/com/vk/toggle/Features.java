package com.vk.toggle;

/**
 * The app's feature toggles, each kept under its key (the type's name in lower case).
 */
public final class Features {
    private Features() {
    }

    public enum Type {
        /** Saving a finished live broadcast to the streamer's story. */
        FEATURE_LIVE_STORIES_SAVE,
        /** Counting the video player's drawn frames and reporting stalls (PLAYER.DRAW.ERROR). */
        EXPERIMENT_DEBUG_VIDEO_RENDERER,
        /** The feed's newer layout. */
        FEED_2049;

        public String getKey() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }
}
