package com.vk.video;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Receives audio focus changes, which may come on any thread, and hands them to the main thread.
 */
final class AudioSessionController$Callback implements AudioManager.OnAudioFocusChangeListener {
    final AudioSessionController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    AudioSessionController$Callback(AudioSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        controller.setFocus(focusChange);
        handler.post(new AudioSessionController$Callback$NotifyRunnable(this));
    }
}
