/*
 * The adapter holds its own list, which others fill through getItems. It builds each row as a
 * plain TextView in code, marks one position through the highlighted index, and sends taps to
 * presenter.selectOwner.
 */
package com.dalsaza.lite.live.views.recommended;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.VideoOwner;
import com.vk.core.util.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended live videos, each with its title and owner; the highlighted one (the next to
 * watch) is marked, and a tap selects a video.
 */
public class RecommendedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecommendedContract$Presenter presenter;
    private final List<VideoOwner> items = new ArrayList<>();
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int highlighted = -1;

    public RecommendedRecyclerAdapter(RecommendedContract$Presenter presenter) {
        this.presenter = presenter;
    }

    public List<VideoOwner> getItems() {
        // Returns the backing list itself, not a copy; a caller that changes it must notify the
        // adapter.
        return items;
    }

    public void setHighlighted(int position) {
        highlighted = position;
        // A full rebind, so both the old and the new highlighted rows redraw.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        row.setPadding(Screen.dp(16.0f), Screen.dp(10.0f), Screen.dp(16.0f), Screen.dp(10.0f));
        row.setTextColor(0xFFFFFFFF);
        // An empty anonymous subclass, because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoOwner item = items.get(position);
        TextView row = (TextView) holder.itemView;
        // A null owner name becomes an empty string, so the row does not show the word null.
        row.setText(row.getContext().getString(R.string.video_list_item, item.video.title, item.video.ownerName == null ? "" : item.video.ownerName));
        // Other rows get a transparent background, which clears the highlight from recycled rows.
        row.setBackgroundColor(position == highlighted ? 0xFF37474F : 0x00000000);
        // The listener captures this bind's item; a rebind of the row replaces it.
        row.setOnClickListener(v -> presenter.selectOwner(item, true));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
