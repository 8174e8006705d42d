/*
 * A shared, stateless long-click listener that always returns true, so Android treats every long
 * click it receives as handled.
 */
package com.vk.music.ui.track;

import android.view.View;

final class MusicEditPlaylistTrackItemsAdapter$ConsumingLongClickListener implements View.OnLongClickListener {
    public static final MusicEditPlaylistTrackItemsAdapter$ConsumingLongClickListener INSTANCE = new MusicEditPlaylistTrackItemsAdapter$ConsumingLongClickListener();

    @Override
    public final boolean onLongClick(View it) {
        return true;
    }
}
