/*
 * Base adapter that forwards RecyclerView.Adapter callbacks to a wrapped adapter, with the same
 * positions and view types. Subclasses can override selected methods and inherit the pass-through
 * behaviour for the rest.
 */
package com.dalsaza.lite.ui.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// passes every adapter call on to the wrapped adapter
public class RecyclerWrapperAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Protected so that subclasses can reach the wrapped adapter directly, for example to raise
     * its change notices.
     */
    protected final RecyclerView.Adapter<T> wrapped;

    public RecyclerWrapperAdapter(RecyclerView.Adapter<T> wrapped)
    {
        this.wrapped = wrapped;
        return;
    }

    @Override
    public long getItemId(int position)
    {
        return this.wrapped.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer)
    {
        // super is not called, so observers live only on the wrapped adapter. Its notify calls
        // reach the RecyclerView, while notify calls made on this wrapper itself reach no observer
        // registered here.
        this.wrapped.registerAdapterDataObserver(observer);
        return;
    }

    @Override
    public void onViewRecycled(T holder)
    {
        this.wrapped.onViewRecycled(holder);
        return;
    }

    @Override
    public void onBindViewHolder(T holder, int position)
    {
        this.wrapped.onBindViewHolder(holder, position);
        return;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        this.wrapped.onAttachedToRecyclerView(recyclerView);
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
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer)
    {
        this.wrapped.unregisterAdapterDataObserver(observer);
        return;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        this.wrapped.onDetachedFromRecyclerView(recyclerView);
        return;
    }

    @Override
    public boolean onFailedToRecycleView(T holder)
    {
        return this.wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(T holder)
    {
        this.wrapped.onViewAttachedToWindow(holder);
        return;
    }

    @Override
    public void onViewDetachedFromWindow(T holder)
    {
        this.wrapped.onViewDetachedFromWindow(holder);
        return;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds)
    {
        // Sets the flag on both adapters, because RecyclerView reads hasStableIds() from this
        // wrapper while getItemId is answered by the wrapped adapter.
        super.setHasStableIds(hasStableIds);
        this.wrapped.setHasStableIds(hasStableIds);
        return;
    }
}
