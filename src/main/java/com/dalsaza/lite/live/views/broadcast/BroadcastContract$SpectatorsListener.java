package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.api.models.LiveSpectators;

/**
 * Hears each count of a broadcast's spectators.
 */
public interface BroadcastContract$SpectatorsListener {
    void setSpectators(LiveSpectators spectators);
}
