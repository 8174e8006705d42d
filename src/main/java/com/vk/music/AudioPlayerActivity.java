/*
 * Gives callers one static entry, open, which hands the context to the player fragment's navigator
 * rather than building an intent here.
 */
package com.vk.music;

import android.content.Context;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.vk.music.fragment.AudioPlayerFragment$AudioPlayerNavigator;

/** Hosts the full-screen player (AudioPlayerFragment). */
public class AudioPlayerActivity extends FragmentWrapperActivity {

    public static void open(Context context) {
        new AudioPlayerFragment$AudioPlayerNavigator().open(context);
    }
}
