package com.dalsaza.lite.audio.player.exo;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * The audio data sources' view of the player cache: how a track's address is read from the URI
 * the player was given, and the hooks through which the bytes read pass on their way. This build
 * keeps no player cache, so the addresses are the URIs themselves and the bytes pass through.
 */
public class AudioCacheHelper {

    /** The address to stream from for uri. */
    public static String getCachedUrl(Uri uri) {
        return uri.toString();
    }

    /** The direct address in uri, or null when it holds none (not http or https). */
    public static String getUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? uri.toString() : null;
    }

    /** What MusicApp resolves to an address when uri holds none. */
    public static String getUriParameter(Uri uri) {
        return uri.toString();
    }

    void open(DataSpec dataSpec, long length) {
    }

    void write(byte[] buffer, int offset, int length) {
    }

    void close() {
    }
}
