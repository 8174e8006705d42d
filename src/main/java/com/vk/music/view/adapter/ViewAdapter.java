package com.vk.music.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.functions.F1;

/**
 * One fixed view (a heading, a footer) as a list adapter: one row while visible, none while not.
 */
public class ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final F1<View, ViewGroup> factory;
    private final int viewType;
    private boolean visible = true;

    public ViewAdapter(F1<View, ViewGroup> factory, int viewType) {
        this.factory = factory;
        this.viewType = viewType;
    }

    /** The view comes from layoutRes; viewType tells this adapter's row apart from others. */
    public ViewAdapter(LayoutInflater inflater, int layoutRes, int viewType) {
        this(new ViewAdapter$1(inflater, layoutRes), viewType);
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new Holder(factory.apply(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
