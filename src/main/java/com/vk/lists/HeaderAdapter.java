package com.vk.lists;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * An adapter of items with header rows among them: each header delegate says before, after or
 * between which items its header stands. Subclasses make and bind the item rows, by item index.
 */
public abstract class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A kind of header row: where it stands, and its holder. */
    public interface HeaderDelegate<T> {
        boolean showHeaderBefore(T item);

        boolean showHeaderAfter(T item);

        boolean showHeaderBetween(T item, T item1, int position, int counts);

        int getHeaderViewType();

        RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

        /** position: the index of the item the header stands before (after, for a header after an item). */
        void bindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    protected final List<T> list = new ArrayList<>();
    private final List<HeaderDelegate<T>> delegates = new ArrayList<>();
    /** Each row: the item index, and the header delegate for a header row (null for an item). */
    private final List<Object[]> rows = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemType(int position);

    public void addHeaderDelegate(HeaderDelegate<T> delegate) {
        delegates.add(delegate);
        changed();
    }

    public T getItemAt(int position) {
        return list.get(position);
    }

    public void appendItems(List<? extends T> items) {
        list.addAll(items);
        changed();
    }

    public void removeItemAt(int position) {
        list.remove(position);
        changed();
    }

    public void clear() {
        list.clear();
        changed();
    }

    /** Replaces each item that the predicate takes with its transformation. */
    public void updateIf(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformation) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.invoke(list.get(i))) {
                list.set(i, transformation.invoke(list.get(i)));
            }
        }
        changed();
    }

    private void changed() {
        rows.clear();
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            for (HeaderDelegate<T> d : delegates) {
                if (d.showHeaderBefore(item) || (i > 0 && d.showHeaderBetween(list.get(i - 1), item, i, list.size()))) {
                    rows.add(new Object[]{i, d});
                }
            }
            rows.add(new Object[]{i, null});
            for (HeaderDelegate<T> d : delegates) {
                if (d.showHeaderAfter(item)) {
                    rows.add(new Object[]{i, d});
                }
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private HeaderDelegate<T> delegateAt(int row) {
        return (HeaderDelegate<T>) rows.get(row)[1];
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int row) {
        HeaderDelegate<T> d = delegateAt(row);
        return d != null ? d.getHeaderViewType() : getItemType((Integer) rows.get(row)[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (HeaderDelegate<T> d : delegates) {
            if (d.getHeaderViewType() == viewType) {
                return d.createViewHolder(parent);
            }
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
        HeaderDelegate<T> d = delegateAt(row);
        if (d != null) {
            d.bindViewHolder(holder, (Integer) rows.get(row)[0]);
        } else {
            onBindItemViewHolder(holder, (Integer) rows.get(row)[0]);
        }
    }
}
