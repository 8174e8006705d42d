package com.vk.media.recorder;

/**
 * A streamer's figures at one moment: seconds streamed, frames and bytes sent.
 */
public class Analytics {
    public final long seconds;
    public final long frames;
    public final long bytes;

    public Analytics(long seconds, long frames, long bytes) {
        this.seconds = seconds;
        this.frames = frames;
        this.bytes = bytes;
    }
}
