/*
 * Subclasses pass each new holder through setupHolder. It gives the holder's item view a click
 * listener that reports the holder and its current adapter position to the one listener.
 */
package com.vk.attachpicker.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose holders report taps (holder and position) to one listener.
 */
public abstract class OnItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    protected <T extends VH> T setupHolder(T holder) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind. A tap is dropped when the holder has
            // no position (NO_POSITION), for example because its item was removed, and also when
            // no listener is set.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(holder, position);
        });
        return holder;
    }
}
