package com.vk.media;

/** Media helpers of the recorders. */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** What a recording is encoded with: frame size and rate, video and audio bit rates, audio sample rate. */
    public static final class EncoderConfig {
        private final int width;
        private final int height;
        private final int frameRate;
        private final int videoBitRate;
        private final int audioBitRate;
        private final int audioSampleRate;

        public EncoderConfig(int width, int height, int frameRate, int videoBitRate, int audioBitRate, int audioSampleRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
            this.videoBitRate = videoBitRate;
            this.audioBitRate = audioBitRate;
            this.audioSampleRate = audioSampleRate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public int getVideoBitRate() {
            return videoBitRate;
        }

        public int getAudioBitRate() {
            return audioBitRate;
        }

        public int getAudioSampleRate() {
            return audioSampleRate;
        }
    }
}
