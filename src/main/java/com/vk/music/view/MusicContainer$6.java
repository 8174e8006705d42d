/*
 * A Kotlin two-argument callback that passes the clicked track to the container model's
 * onTrackClicked. It ignores the view and returns null.
 */
package com.vk.music.view;

import android.view.View;

import com.vk.dto.music.MusicTrack;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class MusicContainer$6 implements Function2<View, MusicTrack, Unit> {
    final MusicContainer container;

    MusicContainer$6(MusicContainer musicContainer) {
        this.container = musicContainer;
    }

    @Override
    public Unit invoke(View view, MusicTrack musicTracks) {
        container.model.onTrackClicked(musicTracks);
        return null;
    }
}
