/*
 * Records a short looping clip by sampling frames into a DecoderLoop builder and having the
 * decoder encode them when recording stops. setConfig prepares the decoder. start prepares again
 * and begins a decoder session. processFrame then feeds frames until a stop or the timeout check
 * ends the session. State moves from IDLE to PREPARED when the decoder prepares, to RECORDING once
 * frames arrive while recording, and back to PREPARED after each stop.
 */
package com.vk.media.recorder;

import android.util.Log;

import com.vk.media.MediaUtils.EncoderConfig;
import com.vk.media.codec.DecoderLoop;
import com.vk.media.frame.Frame;
import com.vk.media.gles.EglBase;

public class RecorderLoop extends RecorderSurfaceBase {

    private final DecoderLoop decoder = new DecoderLoop();
    private long lastFrameNanos = 0;

    public RecorderLoop() {
        super.setTimeout(2000);
    }

    public RecordingType getRecordingType() {
        return RecordingType.LOOP;
    }

    @Override
    public void setTimeout(int timeout) {
        // Only 1000 is kept as given; any other value becomes 2000, so setTimeout(5000) gives
        // 2000.
        super.setTimeout(timeout == 1000 ? timeout : 2000);
    }

    @Override
    public void setConfig(EncoderConfig config) {
        super.setConfig(config);

        // set configuration
        decoder.getBuilder().setConfig(config);

        // prepare
        prepare();
    }

    protected void processFrame(Frame frame, EglBase eglBase) {
        if (!decoder.isEncoding() &&
            (state != State.IDLE) &&
            (frame != null)) {
            if (recording) {
                onFrameStarted();

                // after start
                state = State.RECORDING;

                final long nanosNow = System.nanoTime();

                // check whether we need skip or not (at least 50 ms between frames)
                final long dist = nanosNow - lastFrameNanos - 50000000L;
                // A frame 30 ms after the last accepted one gives dist = -20 ms and is dropped.
                // One 60 ms after gives +10 ms and is added, which caps the loop at about 20
                // frames per second.
                if (dist >= 0) {
                    final long timeDiff = nanosNow;
                    lastFrameNanos = timeDiff;

                    decoder.getBuilder().addFrame(frame);
                }

                // check timeout
                checkTimeout(nanosNow);
            }
        }
    }

    /**
     * When the base check reports that the limit has passed, this notifies the listener and stops,
     * which can trigger encoding. It then returns false.
     */
    @Override
    protected boolean checkTimeout(long nanos) {
        if (super.checkTimeout(nanos)) {
            return true;
        }

        // 0) notify listener
        onTimeout();

        // 1) stop whole process
        stop();

        return false;
    }

    @Override
    public boolean prepare() {
        // check decoder is ready or not
        if (state == State.PREPARED && decoder.isPrepared()) {
            return true;
        }

        // The state drops to IDLE first, so a failed decoder prepare makes processFrame ignore
        // frames. The base prepare result is returned either way.
        state = State.IDLE;

        if (decoder.prepare(provider.getConfig())) {
            // change initial state and notify
            state = State.PREPARED;

            // notify listener
            onPrepared();
        }

        return super.prepare();
    }

    @Override
    public void release() {
        stop();
        state = State.IDLE;

        decoder.release();
    }

    @Override
    public boolean start() {
        recording = false;

        // prepare encode builder
        prepare();

        recording = decoder.start(outputFile);

        Log.v(tag, "start: state=" + state + " recording=" + recording);

        return recording;
    }

    private void stopInternal(boolean force) {
        final long duration = getDuration();

        super.stop();

        final boolean wasRecording = recording;
        recording = false;

        lastFrameNanos = 0;

        // A zero duration skips this branch. Otherwise the loop is encoded only on a normal stop
        // of an active recording lasting at least 1000, so a duration of 800 is not encoded.
        if (duration != 0) {
            Log.v(tag, "stop: recording=" + recording + " state=" + state + " duration=" + duration);

            super.setTimeout(2000);

            decoder.getBuilder().clear();

            if (!force && wasRecording && !decoder.isEncoding()) {
                if (state != State.IDLE && duration >= 1000) {
                    decoder.encode(new LoopFinishedListener(this));
                }
            }
        }

        // prepare immediately
        state = State.PREPARED;
    }

    @Override
    public void stop() {
        stopInternal(false);
    }

    /**
     * Ends the session without encoding the collected frames.
     */
    public void stopImmediately(){
        stopInternal(true);
    }

    public boolean isLoop() {
        return true;
    }

}
