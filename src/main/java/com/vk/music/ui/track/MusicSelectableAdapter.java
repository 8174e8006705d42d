package com.vk.music.ui.track;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.vk.dto.music.MusicTrack;
import com.vk.music.attach.controllers.Callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks as checkable rows: the check comes from the callbacks, a tap goes to them.
 */
public class MusicSelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Callbacks callbacks;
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicTrack track = items.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(track.title);
        view.setChecked(callbacks.isSelected(track));
        view.setOnClickListener(v -> {
            callbacks.onTrackClick(track);
            notifyDataSetChanged();
        });
    }
}
