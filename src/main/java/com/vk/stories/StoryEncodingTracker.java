/*
 * Tracks encodes in three steps: onEncodingStarted puts 0, each listener from getEncodingListener
 * updates the value while its entry exists, and onEncodingFinished removes it. ConcurrentHashMap
 * allows these calls and getProgress on different threads.
 */
package com.vk.stories;

import com.vk.media.MediaEncoder$Listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stories being encoded, by story id, each with its progress in percent. */
public class StoryEncodingTracker {
    private final Map<Integer, Integer> progress = new ConcurrentHashMap<>();

    public void onEncodingStarted(int storyId) {
        progress.put(storyId, 0);
    }

    public void onEncodingFinished(int storyId) {
        progress.remove(storyId);
    }

    /** Null when the story is not being encoded. */
    public Integer getProgress(int storyId) {
        return progress.get(storyId);
    }

    public MediaEncoder$Listener getEncodingListener(int storyId) {
        return new ProgressListener(storyId);
    }

    private final class ProgressListener implements MediaEncoder$Listener {
        private final int storyId;
        /**
         * Stays 1 until onMaxProgress, so the division never divides by zero.
         */
        private int max = 1;

        ProgressListener(int storyId) {
            this.storyId = storyId;
        }

        @Override
        public void onProgress(int value) {
            // computeIfPresent drops reports for stories never started or already finished; for
            // example, 30 of a max of 120 stores 25.
            progress.computeIfPresent(storyId, (id, old) -> value * 100 / max);
        }

        @Override
        public void onMaxProgress(int value) {
            // A max of zero or below is raised to 1.
            max = Math.max(1, value);
        }
    }
}
