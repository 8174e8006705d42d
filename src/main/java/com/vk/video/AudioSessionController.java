package com.vk.video;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus for video playback and tells its listener, on the main thread, when the focus
 * changes.
 */
public class AudioSessionController {
    public interface Listener {
        void onChanged();
    }

    private final AudioManager audioManager;
    private final Listener listener;
    private final AudioSessionController$Callback callback = new AudioSessionController$Callback(this);
    private int focus = AudioManager.AUDIOFOCUS_LOSS;

    public AudioSessionController(Context context, Listener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public boolean requestFocus() {
        int result = audioManager.requestAudioFocus(callback, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focus = AudioManager.AUDIOFOCUS_GAIN;
        }
        return hasFocus();
    }

    /** Gives the focus back when playback ends, so other audio goes on. */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(callback);
        focus = AudioManager.AUDIOFOCUS_LOSS;
    }

    public boolean hasFocus() {
        return focus == AudioManager.AUDIOFOCUS_GAIN;
    }

    void setFocus(int focus) {
        this.focus = focus;
    }

    static Listener getListener(AudioSessionController controller) {
        return controller.listener;
    }
}
