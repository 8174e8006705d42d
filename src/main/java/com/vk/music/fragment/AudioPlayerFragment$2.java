package com.vk.music.fragment;

import com.vk.dto.music.MusicTrack;
import com.dalsaza.lite.audio.player.PlayerTrack;

import kotlin.jvm.a.Functions;

/**
 * Maps each PlayerTrack to the MusicTrack it wraps, so a list of player entries can become plain
 * tracks.
 */
class AudioPlayerFragment$2 implements Functions<PlayerTrack, MusicTrack> {
    final AudioPlayerFragment outer;

    AudioPlayerFragment$2(AudioPlayerFragment outer) {
        this.outer = outer;
    }

    @Override
    public MusicTrack a(PlayerTrack playerTrack) {
        return playerTrack.getTrack();
    }
}
