/*
 * Holds the settings that MediaEncoder reads when it encodes. The setters only store their values,
 * and build ignores its sync flag, passing this builder to MediaEncoder.
 */
package com.vk.media;

import com.vk.media.decoder.DecoderBitmap;

import java.io.File;

/** Stand-in for the transcoder engine's settings: a file or bitmap source into an MP4 output. */
public class MediaEncoder$Builder {
    final File source;
    final File output;
    final MediaEncoder$Listener listener;
    DecoderBitmap bitmapSource;
    MediaEncoder$Listener encodingListener;
    Object profile;
    boolean mute;
    boolean mirror;
    int speed;
    float scale;

    public MediaEncoder$Builder(File source, File output, MediaEncoder$Listener listener) {
        this.source = source;
        this.output = output;
        this.listener = listener;
    }

    public void setBitmapSource(DecoderBitmap bitmapSource) {
        this.bitmapSource = bitmapSource;
    }

    public void setProfile(Object profile) {
        this.profile = profile;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setEncodingListener(MediaEncoder$Listener encodingListener) {
        this.encodingListener = encodingListener;
    }

    public MediaEncoder build(boolean sync) {
        return new MediaEncoder(this);
    }
}
