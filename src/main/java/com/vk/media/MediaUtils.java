package com.vk.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Reads sizes and frames of video files; the encoder's output profile; the recorders' encoder config. */
public class MediaUtils {
    /** The output the story encoder aims at: 720x1280. */
    public static MediaSize getEncoderProfile() {
        return new MediaSize(720, 1280);
    }

    /** The video's size, its sides swapped for a rotated video unless raw is asked for. */
    public static MediaSize getVideoSize(String path, boolean raw) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            MediaSize size = new MediaSize(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!raw && rotation != null && Integer.parseInt(rotation) % 180 != 0) {
                size.swap();
            }
            return size;
        } finally {
            retriever.release();
        }
    }

    /** The first frame of the video, or null when none can be read. */
    public static MediaUtils$VideoFrame getVideoFrame(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap bitmap = retriever.getFrameAtTime(0);
            return bitmap == null ? null : new MediaUtils$VideoFrame(bitmap, bitmap.getWidth(), bitmap.getHeight());
        } finally {
            retriever.release();
        }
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
