package com.vk.music.attach.controllers;

import com.vk.dto.music.MusicTrack;

/**
 * What a selectable track list asks of its controller: whether a track is chosen, and a tap on one.
 */
public interface Callbacks {
    boolean isSelected(MusicTrack track);

    void onTrackClick(MusicTrack track);
}
