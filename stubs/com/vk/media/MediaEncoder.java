package com.vk.media;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the device's transcoder (MediaCodec decoder, GL renderer and encoder, muxer). It
 * writes an MP4 file of an ftyp box and an mdat box holding the source file's bytes, or one
 * frame record per frame of a bitmap source, and reports each frame as progress. False when
 * there is no source or it is released while encoding.
 */
public class MediaEncoder {
    private final MediaEncoder$Builder b;
    private volatile boolean released;

    MediaEncoder(MediaEncoder$Builder builder) {
        this.b = builder;
    }

    public boolean encode() throws IOException {
        byte[] data;
        int frames;
        if (b.bitmapSource != null) {
            frames = b.bitmapSource.getFrameCount();
            data = new byte[frames * 8];
        } else if (b.source != null && b.source.isFile()) {
            data = Files.readAllBytes(b.source.toPath());
            frames = Math.max(1, data.length / 4096);
        } else {
            return false;
        }
        report(true, frames);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(b.output))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(512);
            out.writeInt(8 + data.length);
            out.writeBytes("mdat");
            for (int i = 0; i < frames; i++) {
                if (released) {
                    return false;
                }
                if (b.bitmapSource != null) {
                    out.writeInt(b.bitmapSource.getBitmap().getWidth());
                    out.writeInt(b.bitmapSource.getBitmap().getHeight());
                } else {
                    int from = data.length * i / frames;
                    out.write(data, from, data.length * (i + 1) / frames - from);
                }
                report(false, i + 1);
            }
        }
        return true;
    }

    private void report(boolean max, int value) {
        for (MediaEncoder$Listener l : new MediaEncoder$Listener[]{b.listener, b.encodingListener}) {
            if (l != null && max) {
                l.onMaxProgress(value);
            } else if (l != null) {
                l.onProgress(value);
            }
        }
    }

    public void release() {
        released = true;
    }
}
