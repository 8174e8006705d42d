package com.dalsaza.lite.audio;

/** The music part of the app: resolves a track's URI parameter to the address to stream from. */
public class MusicApp {

    /** The parameter is the track's address itself in this build. */
    public static String getAudioUrl(String uriParameter) {
        return uriParameter;
    }
}
