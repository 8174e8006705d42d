/*
 * Routes media session commands and headset button presses to the player held by a
 * MediaSessionHelper. Seek, rewind, play, skip and media-button actions run only when the helper's
 * active check passes, while stop and pause are always forwarded.
 */
package com.dalsaza.lite.audio.player;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

class MediaSessionCallback extends MediaSessionCompat.Callback {
    final MediaSessionHelper helper;

    MediaSessionCallback(MediaSessionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSeekTo(long pos) {
        if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
            // The session gives a long position; it is cast to int for the player.
            MediaSessionHelper.getPlayer(this.helper).seekTo((int) pos);
        }
    }

    @Override
    public void onStop() {
        // Not gated on the active check, so a stop from the system always reaches the player.
        MediaSessionHelper.getPlayer(this.helper).stop();
    }

    @Override
    public void onRewind() {
        if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
            MediaSessionHelper.getPlayer(this.helper).rewind();
        }
    }

    @Override
    public void onPause() {
        MediaSessionHelper.getPlayer(this.helper).pause();
    }

    @Override
    public void onPlay() {
        if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
            MediaSessionHelper.getPlayer(this.helper).play();
        }
    }

    @Override
    public void onSkipToNext() {
        if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
            MediaSessionHelper.getPlayer(this.helper).next();
        }
    }

    @Override
    public void onSkipToPrevious() {
        if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
            MediaSessionHelper.getPlayer(this.helper).previous();
        }
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Only a key-down of the headset hook is taken here: a double click skips to the next
        // track, a single click toggles play and pause. The event counts as handled even when the
        // active check fails; other intents and keys get the default handling.
        if ("android.intent.action.MEDIA_BUTTON".equals(mediaButtonEvent.getAction())) {
            KeyEvent event = (KeyEvent) mediaButtonEvent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            // Headset hook button (key code 79) pressed down
            if (event != null && event.getAction() == 0 && event.getKeyCode() == 79) {
                if (MediaButtonEventReceiver.isDoubleClick()) {
                    if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
                        MediaSessionHelper.getPlayer(this.helper).next();
                    }
                } else if (MediaSessionHelper.getActiveCheck(this.helper).isActive()) {
                    MediaSessionHelper.getPlayer(this.helper).togglePlayPause();
                }
                return true;
            }
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}
