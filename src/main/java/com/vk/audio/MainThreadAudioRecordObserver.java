/*
 * Wraps an AudioRecordObserver so that each of its four callbacks is handed to
 * ThreadUtils.runOnMainThread and then forwarded, with the same arguments, to the wrapped observer
 * on the main thread. Nothing is stored, copied or mapped between the recording side and the
 * delegate.
 */
package com.vk.audio;

import com.vk.core.util.ThreadUtils;

import java.io.File;

/**
 * Правила поведения:
 * 1. Результат отдаём только в mainThread
 * 2. Результат не сохраняем
 * 3. Результат не мапим
 */
public class MainThreadAudioRecordObserver {

    /**
     * Each call returns a new anonymous observer whose callbacks all capture the given observer; a
     * null observer is not rejected here and only matters once a posted Runnable invokes it.
     */
    public static AudioRecordObserver wrap(final AudioRecordObserver observer) {
        return new AudioRecordObserver() {

            @Override
            public void onRecordComplete(final String text, final File file, final boolean vipAudiomessage, final boolean isBuggedVip, final long duration, final byte[] waveForm, final AudioMessageSource source) {
                // The captured waveForm array and File are passed by reference, so if the caller
                // changes the array before the Runnable runs on the main thread, the delegate sees
                // the changed contents.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        observer.onRecordComplete(text, file, vipAudiomessage, isBuggedVip, duration, waveForm, source);
                    }
                });
            }

            @Override
            public void onRecordError(String errorMessage) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        observer.onRecordError(errorMessage);
                    }
                });
            }

            @Override
            public void onRecordStopped(String duration, File file, boolean value) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        observer.onRecordStopped(duration, file, value);
                    }
                });
            }

            @Override
            public void onRecordProgress(String duration, long value, double amplitude) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        observer.onRecordProgress(duration, value, amplitude);
                    }
                });
            }
        };
    }
}
