/*
 * Encodes a story video on a background executor and reports progress and the outcome on the UI
 * thread. A static encode call creates the output file and records the job as started with the
 * stories encoding tracker. It then queues encodeInBackground on the computation executor and
 * returns an EncodingTask that can cancel the job. The worker builds a MediaEncoder from the
 * source video, or from a still bitmap when an overlay exists or the source is not a video. It
 * applies mute, speed, mirror and scale and encodes into the output file. The cancelled flag and
 * currentEncoder are shared by the worker and cancel(), and each success, error or cancel report
 * marks the job finished in the tracker before calling the listener.
 */
package com.vk.stories.util;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.vk.core.c.VkExecutors;
import com.vk.core.files.FileUtils;
import com.vk.core.serialize.Serializer;
import com.vk.core.serialize.Serializer.StreamParcelableAdapter;
import com.vk.core.util.ThreadUtils;
import com.vk.media.MediaEncoder;
import com.vk.media.MediaEncoder$Builder;
import com.vk.media.MediaEncoder$Listener;
import com.vk.media.MediaUtils;
import com.vk.media.decoder.DecoderBitmap;
import com.vk.stories.StoriesController;
import com.vk.stories.StoriesProcessor;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CameraVideoEncoder {
    /**
     * Created in the constructor and set to null after a failed encode, so getFile then returns
     * null.
     */
    private File outputFile;
    /**
     * Once set, it suppresses progress and error reports and makes checkCancelled post
     * onCancelled.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Holds the encoder while it may be encoding, so cancel can release it from another thread.
     * getAndSet and compareAndSet decide which thread reports the cancellation.
     */
    private final AtomicReference<MediaEncoder> currentEncoder = new AtomicReference<>();
    private final Listener listener;
    /**
     * Optional still-image source. When present, the parameters' source file is not given to the
     * encoder.
     */
    private CameraVideoEncoder$Overlay overlay;
    private Parameters parameters;
    private final Executor executor = VkExecutors.computationExecutor;
    /**
     * Relays encoder progress to the listener on the UI thread and drops it after cancellation.
     */
    private final MediaEncoder$Listener encoderListener = new MediaEncoder$Listener() {
        @Override
        public void onProgress(final int value) {
            if (!CameraVideoEncoder.this.cancelled.get()) {
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CameraVideoEncoder.this.listener.onProgress(value);
                    }
                });
            }
        }

        @Override
        public void onMaxProgress(final int value) {
            if (!CameraVideoEncoder.this.cancelled.get()) {
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CameraVideoEncoder.this.listener.onMaxProgress(value);
                    }
                });
            }
        }
    };

    /**
     * Encoder settings that can be written to and read back from a Serializer. The setters return
     * this, so calls can be chained.
     */
    public static class Parameters extends Serializer.StreamParcelableAdapter {
        public static final Serializer.Creator<Parameters> CREATOR = new CameraVideoEncoder$Parameters$1();
        private File output;
        /**
         * Defaults to 0 when built from a File. Any value of 0 or more attaches the tracker's
         * encoding listener.
         */
        private int storyId;
        private boolean mirror;
        private boolean mute;
        private int speed;
        private final File source;
        private float scale;

        /**
         * Fields are read in the exact order serializeTo writes them: source, output, mirror,
         * mute, scale, speed, storyId. Changing one order without the other corrupts every field
         * after the change.
         */
        protected Parameters(Serializer serializer) {
            this.source = (File) serializer.readSerializable();
            this.output = (File) serializer.readSerializable();
            this.mirror = serializer.readBoolean();
            this.mute = serializer.readBoolean();
            this.scale = serializer.readFloat();
            this.speed = serializer.readInt();
            this.storyId = serializer.readInt();
        }

        public Parameters(File source) {
            this.source = source;
        }

        public Parameters setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Parameters setOutput(File output) {
            this.output = output;
            return this;
        }

        public Parameters setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Parameters setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public Parameters setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Parameters setStoryId(int storyId) {
            this.storyId = storyId;
            return this;
        }

        public File getSource() {
            return this.source;
        }

        public File getOutput() {
            return this.output;
        }

        public int getStoryId() {
            return this.storyId;
        }

        public void serializeTo(Serializer s) {
            s.writeSerializable(this.source);
            s.writeSerializable(this.output);
            s.writeBoolean(this.mirror);
            s.writeBoolean(this.mute);
            s.writeFloat(this.scale);
            s.writeInt(this.speed);
            s.writeInt(this.storyId);
        }

        public boolean isMirror() {
            return this.mirror;
        }

        public boolean isMute() {
            return this.mute;
        }

        public float getScale() {
            return this.scale;
        }

        public int getSpeed() {
            return this.speed;
        }
    }

    /**
     * Callbacks are delivered on the UI thread. The progress callbacks come from the inherited
     * encoder listener interface.
     */
    public interface Listener extends MediaEncoder$Listener {
        void onCancelled();

        void onSuccess(long elapsedMillis, File file);

        void onError(Exception e);
    }

    /**
     * Handle returned to callers for cancelling the job and reading its output file.
     */
    public class EncodingTask {
        final CameraVideoEncoder owner;

        public EncodingTask() {
            this.owner = CameraVideoEncoder.this;
        }

        /**
         * Marks the job cancelled, then atomically takes the encoder out of currentEncoder. Only
         * if this call got an encoder does it release it and post onCancelled. If the worker has
         * not stored one yet, the worker sees the flag and reports the cancellation itself.
         */
        public void cancel() {
            this.owner.cancelled.set(true);
            MediaEncoder encoder = this.owner.currentEncoder.getAndSet(null);
            if (encoder != null) {
                encoder.release();
                this.owner.currentEncoder.set(null);
                this.owner.checkCancelled();
            }
        }

        /**
         * Returns null after a failed encode.
         */
        public File getFile() {
            return this.owner.outputFile;
        }
    }

    /**
     * cache picks a cache-directory file over a video file; both encode methods pass false.
     */
    private CameraVideoEncoder(Listener callback, boolean cache) {
        if (cache) {
            this.outputFile = FileUtils.createCacheFile();
        } else {
            this.outputFile = FileUtils.createVideoFile();
        }
        this.listener = callback;
        FileUtils.prepareFile(this.outputFile);
    }

    /**
     * The start is recorded on the caller's thread before the worker is queued, so it comes before
     * any finish report can be posted.
     */
    private EncodingTask start(Parameters parameters) {
        this.parameters = parameters;
        startEncoding();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                CameraVideoEncoder.this.encodeInBackground();
            }
        });
        return new EncodingTask();
    }

    public static EncodingTask encode(Parameters parameters, Listener callback) {
        return new CameraVideoEncoder(callback, false).start(parameters);
    }

    /**
     * With an overlay, frames come from its bitmap, and the encoder is built without a source
     * file.
     */
    public static EncodingTask encode(Parameters parameters, CameraVideoEncoder$Overlay overlay, Listener callback) {
        CameraVideoEncoder encoder = new CameraVideoEncoder(callback, false);
        encoder.overlay = overlay;
        return encoder.start(parameters);
    }

    /**
     * Posts finishEncoding and then onSuccess with the elapsed milliseconds and the output file.
     */
    private void notifySuccess(final long duration) {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraVideoEncoder.this.finishEncoding();
                CameraVideoEncoder.this.listener.onSuccess(duration, CameraVideoEncoder.this.outputFile);
            }
        });
    }

    private void notifyError(final Exception e) {
        // Errors are dropped once the job is cancelled, so a cancelled job never reports onError.
        if (!this.cancelled.get()) {
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraVideoEncoder.this.finishEncoding();
                    CameraVideoEncoder.this.listener.onError(e);
                }
            });
        }
    }

    /**
     * Returns whether the job is cancelled, and if so posts onCancelled. Each call that returns
     * true posts it again.
     */
    private boolean checkCancelled() {
        if (!this.cancelled.get()) {
            return false;
        }
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraVideoEncoder.this.finishEncoding();
                CameraVideoEncoder.this.listener.onCancelled();
            }
        });
        return true;
    }

    private void finishEncoding() {
        StoriesController.getEncodingTracker().onEncodingFinished(this.parameters.getStoryId());
    }

    private void startEncoding() {
        StoriesController.getEncodingTracker().onEncodingStarted(this.parameters.getStoryId());
    }

    private void encodeInBackground() {
        if (!checkCancelled()) {
            // A source that is not a video is encoded from a still bitmap
            if (this.overlay == null && !FileUtils.isVideo(this.parameters.getSource())) {
                // If the file does not decode as a bitmap, no overlay is created and the file is
                // used as the video source.
                Bitmap overlayBitmap = StoriesProcessor.decodeBitmap(this.parameters.getSource());
                if (overlayBitmap != null) {
                    this.overlay = new CameraVideoEncoder$Overlay(overlayBitmap);
                    // The overlay carries the parameters' speed to the bitmap decoder.
                    this.overlay.setSpeed(this.parameters.getSpeed());
                }
            }
            boolean useOverlay = this.overlay != null;
            long startTime = SystemClock.uptimeMillis();
            File sourceFile = null;
            // With an overlay, the builder gets a null source file and reads frames from the
            // bitmap decoder.
            if (!useOverlay) {
                sourceFile = this.parameters.getSource();
            }
            DecoderBitmap decoderBitmap = null;
            MediaEncoder mediaEncoder = null;
            try {
                MediaEncoder$Builder builder = new MediaEncoder$Builder(sourceFile, this.outputFile, this.encoderListener);
                if (useOverlay) {
                    // The bitmap decoder is given a fresh cache file and is released in finally.
                    decoderBitmap = new DecoderBitmap(CameraVideoEncoder$Overlay.getBitmap(this.overlay), CameraVideoEncoder$Overlay.getSpeed(this.overlay), FileUtils.createCacheFile());
                    builder.setBitmapSource(decoderBitmap);
                    builder.setProfile(MediaUtils.getEncoderProfile());
                }
                // This can set the profile a second time for overlay jobs; for video sources it is
                // the only place the profile is set.
                if (StoriesController.isEncoderProfileEnabled()) {
                    builder.setProfile(MediaUtils.getEncoderProfile());
                }
                builder.setMute(this.parameters.isMute());
                builder.setSpeed(this.parameters.getSpeed());
                builder.setMirror(this.parameters.isMirror());
                builder.setScale(this.parameters.getScale());
                // A storyId below zero skips the tracker's encoding listener.
                if (this.parameters.getStoryId() >= 0) {
                    builder.setEncodingListener(StoriesController.getEncodingTracker().getEncodingListener(this.parameters.getStoryId()));
                }
                mediaEncoder = builder.build(true);
                this.currentEncoder.set(mediaEncoder);
                // The encoder is stored before the flag is checked. If cancel ran earlier, it
                // found nothing to release. compareAndSet then takes the encoder back so that only
                // this thread reports the cancellation, and finally releases it.
                if (this.cancelled.get() && this.currentEncoder.compareAndSet(mediaEncoder, null)) {
                    checkCancelled();
                    return;
                }
                // A false result becomes an exception, so it follows the same cleanup and error
                // path.
                if (!mediaEncoder.encode()) {
                    throw new Exception("can't encode video");
                }
            } catch (Exception error) {
                // The partial output is deleted and outputFile is cleared before the error is
                // posted.
                FileUtils.delete(this.outputFile);
                this.outputFile = null;
                notifyError(error);
                return;
            } finally {
                // finally runs on every path, including the early cancel return. It releases the
                // encoder and bitmap decoder and clears currentEncoder.
                if (mediaEncoder != null) {
                    mediaEncoder.release();
                }
                this.currentEncoder.set(null);
                if (decoderBitmap != null) {
                    decoderBitmap.release();
                }
            }
            // Elapsed time is measured with uptimeMillis from just before the encoder was built.
            notifySuccess(SystemClock.uptimeMillis() - startTime);
        }
    }
}
