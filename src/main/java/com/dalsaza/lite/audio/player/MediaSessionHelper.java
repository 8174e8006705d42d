package com.dalsaza.lite.audio.player;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * The player's media session: media buttons and other controllers reach the player through it
 * (MediaSessionCallback), most of them only while the active check passes.
 */
class MediaSessionHelper {
    private final Player player;
    private final ActiveCheck activeCheck;
    private final MediaSessionCompat session;

    MediaSessionHelper(Context context, Player player, ActiveCheck activeCheck) {
        this.player = player;
        this.activeCheck = activeCheck;
        session = new MediaSessionCompat(context, "Player");
        session.setCallback(new MediaSessionCallback(this));
        session.setActive(true);
    }

    static ActiveCheck getActiveCheck(MediaSessionHelper helper) {
        return helper.activeCheck;
    }

    static Player getPlayer(MediaSessionHelper helper) {
        return helper.player;
    }

    MediaSessionCompat getSession() {
        return session;
    }
}
