package com.dalsaza.lite.audio.player;

/** Hears a PlayerConnection; subclasses override the events they need. */
public class PlayerConnectionListenerAdapter {
    /** The connection's player is there. */
    public void onConnected() {
    }
}
