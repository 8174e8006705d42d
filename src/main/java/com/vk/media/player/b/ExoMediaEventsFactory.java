package com.vk.media.player.b;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.vk.analytics.eventtracking.Event;

/** The analytics event of a player failure: its type, whether decoding failed, its message. */
final class ExoMediaEventsFactory {
    private ExoMediaEventsFactory() {
    }

    static Event createErrorEvent(ExoPlaybackException e, boolean decoding) {
        return Event.builder().name("PLAYER.ERROR").addParam("type", e.type).addParam("decoding", decoding)
                .addParam("message", String.valueOf(e.getCause())).build();
    }
}
