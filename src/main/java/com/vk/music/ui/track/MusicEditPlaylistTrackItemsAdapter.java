/*
 * An adapter of the tracks in a playlist being edited. Each row shows the title and artist, and
 * its menu button becomes a remove button that passes the row's track to onRemove. move reorders
 * the list for dragging.
 */
package com.vk.music.ui.track;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.dalsaza.lite.R;
import com.vk.dto.music.MusicTrack;
import com.vk.music.ui.common.MusicAdapter;
import com.vk.music.ui.common.MusicViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Rows of a playlist being edited: a row's button removes its track; rows are dragged to move them. */
public final class MusicEditPlaylistTrackItemsAdapter extends MusicAdapter<MusicTrack, MusicViewHolder<MusicTrack>> {
    private final Function1<MusicTrack, Unit> onRemove;

    public MusicEditPlaylistTrackItemsAdapter(Function1<MusicTrack, Unit> onRemove) {
        this.onRemove = onRemove;
    }

    /** Moves the row at from to to. */
    public void move(int from, int to) {
        // Removes, then inserts at to: with [a, b, c, d], move(0, 2) gives [b, c, a, d], so the
        // track lands at index to, as notifyItemMoved reports.
        getItems().add(to, getItems().remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public MusicViewHolder<MusicTrack> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent, onRemove);
    }

    static final class Holder extends MusicViewHolder<MusicTrack> {
        Holder(ViewGroup parent, Function1<MusicTrack, Unit> onRemove) {
            super(R.layout.music_track_holder, parent);
            // A long press starts a drag, and nothing else.
            itemView.setOnLongClickListener(MusicEditPlaylistTrackItemsAdapter$ConsumingLongClickListener.INSTANCE);
            // The row layout's menu button serves as the remove button.
            Button remove = itemView.findViewById(R.id.audio_menu);
            remove.setText(R.string.music_remove_from_playlist);
            // getItem is the track last bound, and null if the button is tapped before any bind.
            remove.setOnClickListener(v -> onRemove.invoke(getItem()));
        }

        @Override
        public void bind(MusicTrack item) {
            ((TextView) itemView.findViewById(R.id.title)).setText(item.title);
            ((TextView) itemView.findViewById(R.id.artist)).setText(item.artist);
        }
    }
}
