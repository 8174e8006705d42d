package com.dalsaza.lite.live;

/**
 * The live screen as its parts see it: the broadcast they belong to.
 */
public interface LiveBroadcastProvider {
    /** Reloads the number of spectators. */
    void requestCounterUpdate();

    void switchCamera();

    /** Ends the broadcast and leaves its screen. */
    void finish();
}
