/*
 * Wraps a MediaCodec in a small state machine so that configure, start and release act only from
 * the matching state, and calls made in any other state do nothing. configure takes Uninitialized
 * to Configured as an encoder with no surface or crypto, start takes Configured to Executing, and
 * release stops an executing codec, then releases it. Subclasses must assign codec and format
 * before configure.
 */
package com.dorsara.libstream;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

abstract class MediaCodecState {
    /**
     * Each instance starts Uninitialized, which is the only state from which configure will act.
     */
    private State state = State.Uninitialized;

    MediaCodecInfo.CodecCapabilities capabilities;
    MediaCodec codec;
    MediaFormat format;

    private void stopIfExecuting() {
        if (codec != null && (state == State.Executing)) {
            codec.stop();
            setState(State.Uninitialized);
        }
    }

    private void setState(State new_state) {
        state = new_state;
    }

    MediaCodec getCodec() {
        return codec;
    }

    MediaFormat getFormat() {
        return format;
    }

    void configure() {
        if (codec != null && (state == State.Uninitialized)) {
            codec.configure(
                    format,
                    null,
                    null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE
            );
            setState(State.Configured);
        }
    }

    void start() {
        if (codec != null && (state == State.Configured)) {
            codec.start();
            setState(State.Executing);
        }
    }

    void release() {
        synchronized (this) {
            if (codec != null) {
                try {
                    stopIfExecuting();
                } catch (IllegalStateException e) { /* ignore */ }
                codec.release();
                setState(State.Released);
                // After this the state stays Released, so configure will not act again even if a
                // new codec is assigned later.
                codec = null;
            }
            format = null;
            capabilities = null;
        }
    }
}
