/*
 * Shows tracks as rows built by AttachMusicFragment.ViewHolder, which gets the callbacks and this
 * adapter; setItems replaces the whole list.
 */
package com.vk.music.ui.track;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.dto.music.MusicTrack;
import com.vk.music.attach.controllers.AttachMusicFragment;
import com.vk.music.attach.controllers.Callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks as checkable rows: the check comes from the callbacks, a tap goes to them.
 */
public class MusicSelectableAdapter extends RecyclerView.Adapter<AttachMusicFragment.ViewHolder> {
    private final Callbacks callbacks;
    /**
     * The adapter's own list, emptied and refilled by setItems, so the caller's tracks are copied
     * in.
     */
    private final List<MusicTrack> items = new ArrayList<>();

    public MusicSelectableAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setItems(List<MusicTrack> tracks) {
        items.clear();
        items.addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AttachMusicFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each holder receives the callbacks and this adapter.
        return new AttachMusicFragment.ViewHolder(parent, callbacks, this);
    }

    @Override
    public void onBindViewHolder(AttachMusicFragment.ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
