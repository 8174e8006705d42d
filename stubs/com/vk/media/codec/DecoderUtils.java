package com.vk.media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Stand-in for the recorder's codec setup (a device's H.264 encoder, not part of the app): the
 * platform's encoder for video/avc when the device has one, else null; its format from size, bit
 * rate and frame rate (a key frame a second); frames read from buffers are never flipped.
 */
public final class DecoderUtils {
    private static final String MIME = "video/avc";

    private DecoderUtils() {
    }

    public static MediaCodec createEncoder() {
        try {
            return MediaCodec.createEncoderByType(MIME);
        } catch (Exception e) {
            return null;
        }
    }

    public static MediaFormat createFormat(int width, int height, int bitrate, int frameRate) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    public static void configureForSurface(MediaCodec codec, MediaFormat format) {
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public static void configureForBuffers(MediaCodec codec, MediaFormat format) {
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public static boolean isFlipped(MediaFormat format) {
        return false;
    }
}
