/*
 * Records camera video with sound straight to an MP4 file through the platform MediaRecorder, and
 * reports itself as the ORIGINAL recording type. The camera must be passed to setCamera before
 * start. start builds a fresh recorder from the provider's encoder config, the output file and the
 * orientation that RecorderBase supplies. stop halts capture but keeps the recorder object, so
 * isRecording stays true until release stops and frees it.
 */
package com.vk.media.recorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;

import com.vk.media.MediaUtils.EncoderConfig;

@SuppressWarnings("deprecation")
public class RecorderCamcorderCompat extends RecorderBase {

    private MediaRecorder recorder = null;
    private Camera camera;

    public RecordingType getRecordingType() {
        return RecordingType.ORIGINAL;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Stops before releasing and swallows errors from either step, so teardown always ends with
     * the recorder cleared.
     */
    public void release() {
        // release MediaRecorder
        if (recorder != null) {
            stop();
            try {
                recorder.release();
            } catch (Exception e) {
            }
        }
        recorder = null;
    }

    @Override
    public boolean start() {
        // Every start creates a new recorder. The calls follow MediaRecorder's required order:
        // sources, then output format, then encoders and parameters, then prepare and start.
        try {
            // reset
            recorder = new MediaRecorder();
            // setup camera
            recorder.setCamera(camera);

            // setup desired stream
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // setup container and encoders
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // setup profile
            EncoderConfig config = provider.getConfig();
            recorder.setVideoFrameRate(config.getFrameRate());
            recorder.setVideoSize(config.getWidth(), config.getHeight());
            recorder.setVideoEncodingBitRate(config.getVideoBitRate());
            recorder.setAudioEncodingBitRate(config.getAudioBitRate());
            // Audio is always stereo, whatever the config holds.
            recorder.setAudioChannels(2);
            recorder.setAudioSamplingRate(config.getAudioSampleRate());

            // setup output file
            recorder.setOutputFile(outputFile.getAbsolutePath());

            // setup orientation hint
            recorder.setOrientationHint(provider.getOrientation());

            // check maxDuration
            if (maxDuration > 0) {
                recorder.setMaxDuration(maxDuration);
            }

            // setup callback listener
            recorder.setOnInfoListener(listener);
            recorder.setOnErrorListener(listener);

            // prepare
            recorder.prepare();
            recorder.start();

            // notify listener
            onStarted();

            return true;
        } catch (Exception e) {
            Log.w(tag, "can't start recording");

            // A failure in any configuration step, prepare or start clears the recorder, so
            // isRecording reports false after a failed start.
            release();
        }

        return false;
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.w(tag, "can't stop recording");
            }
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

}
