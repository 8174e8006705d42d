package com.vk.media.recorder;

import android.media.MediaRecorder;

import com.vk.media.MediaUtils.EncoderConfig;

import java.io.File;

/**
 * Stand-in for the camera recorders' device side: config and orientation, the output file, the state,
 * the time since the first frame (with its limit) and the listener told of each step.
 */
public abstract class RecorderBase {

    public enum State {
        IDLE, PREPARED, RECORDING
    }

    /** Hears the recorder's steps (and the platform recorder's info and errors). */
    public interface Listener extends MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {
        default void onPrepared() {
        }

        default void onStarted() {
        }

        default void onTimeout() {
        }

        default void onFinished(File file) {
        }

        @Override
        default void onInfo(MediaRecorder recorder, int what, int extra) {
        }

        @Override
        default void onError(MediaRecorder recorder, int what, int extra) {
        }
    }

    /** The config and orientation a recording is made with. */
    public static class Provider {
        private EncoderConfig config;
        private int orientation;

        public EncoderConfig getConfig() {
            return config;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    protected final String tag = getClass().getSimpleName();
    protected final Provider provider = new Provider();
    protected State state = State.IDLE;
    protected boolean recording;
    protected File outputFile;
    protected int maxDuration;
    protected Listener listener;
    private int timeout;
    private long startNanos;

    public abstract RecordingType getRecordingType();

    public abstract boolean start();

    /** The recording's clock stops. */
    public void stop() {
        startNanos = 0;
    }

    public abstract void release();

    public void setConfig(EncoderConfig config) {
        provider.config = config;
    }

    public void setOrientation(int orientation) {
        provider.orientation = orientation;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The longest recording, in ms. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean prepare() {
        return state == State.PREPARED;
    }

    /** Ms since the first frame of this recording; 0 before it. */
    public long getDuration() {
        return startNanos == 0 ? 0 : (System.nanoTime() - startNanos) / 1000000L;
    }

    /** True while the recording at nanos is within the timeout. */
    protected boolean checkTimeout(long nanos) {
        return startNanos == 0 || (nanos - startNanos) / 1000000L < timeout;
    }

    protected void onFrameStarted() {
        if (startNanos == 0) {
            startNanos = System.nanoTime();
        }
    }

    protected void onPrepared() {
        if (listener != null) listener.onPrepared();
    }

    protected void onStarted() {
        if (listener != null) listener.onStarted();
    }

    protected void onTimeout() {
        if (listener != null) listener.onTimeout();
    }

    protected void onFinished(File file) {
        if (listener != null) listener.onFinished(file);
    }
}
