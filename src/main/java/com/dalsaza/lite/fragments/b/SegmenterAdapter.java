/*
 * Keeps its own list of items and a title, filled together by setEvents, and binds each row
 * through a holder that a subclass makes in createHolder.
 */
package com.dalsaza.lite.fragments.b;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/** A list of one segment of items under a title; subclasses make the rows. */
public abstract class SegmenterAdapter extends RecyclerView.Adapter<RecyclerHolder<Object>> {
    protected final Fragment fragment;
    private final List<Object> items = new ArrayList<>();
    private String title;

    protected SegmenterAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract RecyclerHolder createHolder(ViewGroup parent);

    /** Shows these items under the title. */
    public void setEvents(List<?> events, String title) {
        // Copies the given elements rather than keeping the list, so later changes to the caller's
        // list do not show until setEvents is called again.
        items.clear();
        items.addAll(events);
        this.title = title;
        notifyDataSetChanged();
    }

    public String getTitle() {
        return title;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * There is one holder kind for every position: viewType is ignored, and the raw holder is
     * taken as holding Object.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder<Object> holder, int position) {
        holder.bindItem(items.get(position));
    }
}
