/*
 * Kotlin function object that maps a PlayerTrack to the MusicTrack it wraps by calling getTrack;
 * it keeps the fragment reference but does not use it.
 */
package com.vk.music.fragment;

import com.vk.dto.music.MusicTrack;
import com.dalsaza.lite.audio.player.PlayerTrack;

import kotlin.jvm.functions.Function1;

class AudioPlayerFragment$2 implements Function1<PlayerTrack, MusicTrack> {
    final AudioPlayerFragment outer;

    AudioPlayerFragment$2(AudioPlayerFragment outer) {
        this.outer = outer;
    }

    @Override
    public MusicTrack invoke(PlayerTrack playerTrack) {
        return playerTrack.getTrack();
    }
}
