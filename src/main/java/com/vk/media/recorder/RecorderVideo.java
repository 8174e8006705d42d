/*
 * Encodes video with a MediaCodec encoder in one of two modes chosen in startEncoder. With
 * endToEnd, frames arrive on the encoder's input Surface and encoded samples go to the
 * SampleStream's write. Otherwise raw frames are pulled through the SampleStream's read into input
 * buffers, and the output is muxed into an MP4 file. The expected order is startEncoder,
 * setSampleStream, startEncoding, repeated drainEncoder calls, then drainEncoder(true) and
 * release. Draining only runs while running is set; only startEncoding sets it, and end of stream
 * or any stop or restart clears it.
 */
package com.vk.media.recorder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import com.vk.media.codec.DecoderUtils;

import java.io.File;
import java.nio.ByteBuffer;

@TargetApi(18)
public class RecorderVideo {

    private static final String tag = "h";

    /**
     * In buffer mode, read supplies raw frames and returns the byte count to queue. In Surface
     * mode, write receives the encoded samples.
     */
    public interface SampleStream {
        int read(ByteBuffer data);

        void write(ByteBuffer data, MediaCodec.BufferInfo info);
    }

    private boolean running;
    private boolean flipped = false;

    private MediaCodec encoder;
    private File outputFile;
    private MediaMuxer muxer;
    private int trackIndex = -1;
    private Surface inputSurface;
    private int frameRate = 0;
    private int frameIndex = 0;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;
    private RecorderVideo.SampleStream sampleStream;

    public RecorderVideo() {

    }

    /**
     * Surface mode has nothing to queue and reports success. Buffer mode returns false when no
     * input buffer frees up within 2500 microseconds or the stream yields no bytes.
     */
    private boolean feedInput() {
        if (inputSurface != null) {
            return true;
        }

        if (sampleStream == null) {
            return false;
        }

        int inputBufferIndex = encoder.dequeueInputBuffer(2500);
        if (inputBufferIndex >= 0) {

            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

            int sampleSize = sampleStream.read(inputBuffer);
            if (sampleSize > 0) {
                // Timestamps come from the frame counter, so frameRate must be non-zero. At 30
                // fps, frame 3 gets 3 * 1000000 / 30 = 100000 microseconds.
                final long presentationTimeUs = frameIndex++ * 1000L * 1000 / frameRate;

                encoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);

                return true;
            }
        }

        return false;
    }

    /**
     * Returns true after consuming a data or config buffer, after a timeout when stop is set, and
     * for other negative codes such as a format change. Returns false on a timeout without stop,
     * on a buffer array change and at end of stream.
     */
    private boolean drainOutput(boolean stop) {
        int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 2500);
        if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (!stop) {
                return false;
            }
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Log.d(tag, "processOutput: MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
            outputBuffers = encoder.getOutputBuffers();
            return false;
        } else if (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // codec config data is not written as a sample
                Log.d(tag, "processOutput: MediaCodec.BUFFER_FLAG_CODEC_CONFIG");
                bufferInfo.size = 0;
            }

            if (bufferInfo.size > 0) {
                if (running) {
                    if (inputSurface != null) {
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        if(sampleStream != null) {
                            sampleStream.write(outputBuffer, bufferInfo);
                        }
                    } else {
                        // The muxer track is added lazily at the first real sample, using the
                        // encoder's output format once the encoder has produced output.
                        startMuxer();

                        muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                    }
                }
            }

            encoder.releaseOutputBuffer(outputBufferIndex, false);

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(tag, "end of stream reached" + (stop ? " by user" : " unexpectedly"));

                running = false;

                return false;
            }
        }

        return true;
    }

    private void stopEncoder() {
        running = false;

        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Throwable ex) {
                Log.w(tag, "can't stop encoder " + ex);
            }
            encoder.release();
            encoder = null;
        }

        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    private void stopMuxer() {

        // MediaMuxer.stop is only attempted after a track was added and the muxer started.
        if (muxer != null && trackIndex >= 0) {
            try {
                muxer.stop();
            } catch (Exception ex) {
                Log.w(tag, "can't stop muxer " + ex);
            }
        }
        trackIndex = -1;
        running = false;
    }

    private void startMuxer() {
        if (trackIndex == -1) {
            trackIndex = muxer.addTrack(encoder.getOutputFormat());
            muxer.start();
        }
    }

    private void releaseMuxer() {
        stopMuxer();

        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
    }

    public void startEncoder(int width, int height, int bitrate, int frameRate, File outputFile, boolean endToEnd) {
        this.frameRate = frameRate;
        this.outputFile = outputFile;

        // Tears down any previous encoder and muxer first. If no encoder can be created, encoder
        // stays null and drainEncoder does nothing.
        release();

        encoder = DecoderUtils.createEncoder();
        if (encoder == null) {
            return;
        }

        MediaFormat format = DecoderUtils.createFormat(width, height, bitrate, frameRate);

        if (endToEnd) {
            DecoderUtils.configureForSurface(encoder, format);

            inputSurface = encoder.createInputSurface();
        } else {
            DecoderUtils.configureForBuffers(encoder, format);

            flipped = DecoderUtils.isFlipped(format);
        }

        encoder.start();

        trackIndex = -1;
        running = false;
        frameIndex = 0;
        bufferInfo = new MediaCodec.BufferInfo();
        outputBuffers = encoder.getOutputBuffers();

        if(!endToEnd) {
            inputBuffers = encoder.getInputBuffers();
        }
    }

    public void setSampleStream(RecorderVideo.SampleStream sampleStream) {
        this.sampleStream = sampleStream;
    }

    public void drainEncoder(boolean finished) {
        if (encoder == null) {
            return;
        }

        if (finished) {
            Log.d(tag, "drainEncoder eof");

            // Buffer mode sends no end-of-stream signal here; the encoder and muxer are shut down
            // at once, without draining further output.
            if (inputSurface == null) {
                stopEncoder();

                releaseMuxer();

                return;
            } else {
                encoder.signalEndOfInputStream();
            }
        }

        try {
            // The muxer is created on the first drain in either mode, but samples reach it only in
            // buffer mode.
            if (muxer == null) {
                muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }

            // The loop exits when drainOutput returns true, when feedInput has nothing to feed,
            // or when running clears.
            while (running) {
                boolean fed = feedInput();
                // drainOutput returns true after each consumed buffer, so one call writes at most
                // one encoded sample. In Surface mode fed is always true, so a timeout without
                // stop keeps the loop polling.
                if (drainOutput(finished) || !fed) {
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e(tag, "can't decode " + ex);
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void startEncoding() {
        running = true;

        // drop frame counter
        frameIndex = 0;
    }

    public void release() {
        Log.d(tag, "releasing encoder " + running);

        // Stops the muxer before the encoder. The later stopMuxer inside releaseMuxer then finds
        // no track and only frees the muxer.
        finish();

        // release encoder
        stopEncoder();

        // release muxer
        releaseMuxer();
    }

    public void finish() {
        stopMuxer();
    }

}
