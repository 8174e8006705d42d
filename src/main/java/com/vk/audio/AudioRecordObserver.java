package com.vk.audio;

import java.io.File;

/**
 * Callbacks of a voice-message recording: progress, stop, the finished record or an error.
 */
public interface AudioRecordObserver {
    void onRecordComplete(String text, File file, boolean vipAudiomessage, boolean isBuggedVip, long duration, byte[] waveForm, AudioMessageSource source);

    void onRecordError(String errorMessage);

    void onRecordStopped(String duration, File file, boolean value);

    void onRecordProgress(String duration, long value, double amplitude);
}
