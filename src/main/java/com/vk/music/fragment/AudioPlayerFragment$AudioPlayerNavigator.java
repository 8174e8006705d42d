/*
 * Navigator that pairs AudioPlayerFragment with AudioPlayerActivity by handing both classes to the
 * base Navigator constructor.
 */
package com.vk.music.fragment;

import com.vk.music.AudioPlayerActivity;
import com.vk.navigation.Navigator;

public class AudioPlayerFragment$AudioPlayerNavigator extends Navigator {
    public AudioPlayerFragment$AudioPlayerNavigator() {
        super(AudioPlayerFragment.class, AudioPlayerActivity.class);
    }
}
