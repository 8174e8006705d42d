package com.vk.media.codec;

import com.vk.media.MediaUtils.EncoderConfig;
import com.vk.media.frame.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the loop recorder's device encoder (frames to a looping video through the device's
 * codec): prepared by a config, started on a file; encode writes the frames kept since start to
 * that file, one after another, and tells the listener.
 */
public class DecoderLoop {

    public interface EncodeListener {
        void onEncoded(File file);
    }

    /** Takes frames for the loop. */
    public class Builder {
        private EncoderConfig config;
        private int count;

        public void setConfig(EncoderConfig config) {
            this.config = config;
        }

        public void addFrame(Frame frame) {
            frames.add(frame);
            count++;
        }

        public void clear() {
            count = 0;
        }
    }

    private final Builder builder = new Builder();
    private final List<Frame> frames = new ArrayList<>();
    private boolean prepared;
    private boolean encoding;
    private File file;

    public Builder getBuilder() {
        return builder;
    }

    public boolean prepare(EncoderConfig config) {
        prepared = config != null;
        return prepared;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isEncoding() {
        return encoding;
    }

    public boolean start(File file) {
        this.file = file;
        frames.clear();
        return prepared && file != null;
    }

    public void encode(EncodeListener listener) {
        encoding = true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (Frame frame : frames) {
                out.write(frame.data);
            }
        } catch (IOException e) {
            file = null;
        }
        frames.clear();
        encoding = false;
        if (file != null) {
            listener.onEncoded(file);
        }
    }

    public void release() {
        prepared = false;
        frames.clear();
    }
}
