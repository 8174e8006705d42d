package com.dalsaza.lite.ui.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// passes every adapter call on to the wrapped adapter
public class RecyclerWrapperAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected final RecyclerView.Adapter<T> wrapped;

    public RecyclerWrapperAdapter(RecyclerView.Adapter<T> wrapped)
    {
        this.wrapped = wrapped;
        return;
    }

    /**
     * Ids, counts and view types all come from the wrapped adapter, so positions here map one to
     * one onto its positions.
     */
    @Override
    public long getItemId(int position)
    {
        return this.wrapped.getItemId(position);
    }

    @Override
    public void a(RecyclerView.AdapterDataObserver observer)
    {
        this.wrapped.a(observer);
        return;
    }

    @Override
    public void a(T holder)
    {
        this.wrapped.a(holder);
        return;
    }

    @Override
    public void onBindViewHolder(T holder, int position)
    {
        this.wrapped.onBindViewHolder(holder, position);
        return;
    }

    @Override
    public void a(RecyclerView recyclerView)
    {
        this.wrapped.a(recyclerView);
        return;
    }

    @Override
    public int getItemCount()
    {
        return this.wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return this.wrapped.getItemViewType(position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return this.wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void b(RecyclerView.AdapterDataObserver observer)
    {
        this.wrapped.b(observer);
        return;
    }

    @Override
    public void b(RecyclerView recyclerView)
    {
        this.wrapped.b(recyclerView);
        return;
    }

    /**
     * The wrapped adapter decides whether a holder that failed to recycle may still be reused.
     */
    @Override
    public boolean onFailedToRecycleView(T holder)
    {
        return this.wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void c(T holder)
    {
        this.wrapped.c(holder);
        return;
    }

    @Override
    public void d(T holder)
    {
        this.wrapped.d(holder);
        return;
    }

    /**
     * Unlike the other calls this also updates this adapter, so both report the same stable-id
     * setting.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds)
    {
        super.setHasStableIds(hasStableIds);
        this.wrapped.setHasStableIds(hasStableIds);
        return;
    }
}
