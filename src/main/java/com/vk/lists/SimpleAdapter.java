/*
 * RecyclerView adapter whose contents live in a BaseListDataSet. Each list operation is forwarded
 * to that set. On construction, the set registers an observer that ListDataSet builds for this
 * adapter. The adapter also keeps the RecyclerView it is attached to.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SimpleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DataSet<T>, Clearable {

    /**
     * Single backing store for every list operation and for the item count. It is never null after
     * construction.
     */
    protected final BaseListDataSet<T> items;

    /**
     * Last view this adapter was attached to, or null before attachment and after detaching from
     * that view.
     */
    protected RecyclerView recyclerView;

    public SimpleAdapter() {
        this(new ListDataSet<T>());
    }

    /**
     * A null list is replaced by an empty ListDataSet, so the adapter always has a set to observe.
     */
    public SimpleAdapter(BaseListDataSet<T> list) {
        if (list == null) {
            list = new ListDataSet<>();
        }
        this.items = list;
        this.items.registerObserver(ListDataSet.Companion.createAdapterObserver(this));
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The reference is cleared only when the detaching view is the one stored. Detaching from
        // an older view after attaching to a newer one keeps the newer one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * This and the methods that follow forward directly to the data set, so index ranges and
     * handling of missing items are those of the data set.
     */
    public T get(int index) {
        return items.get(index);
    }

    public T find(Function1<? super T, Boolean> functions) {
        return items.find(functions);
    }

    public void swap(int index1, int index2) {
        this.items.swap(index1, index2);
    }

    public void set(int index, T item) {
        this.items.set(index, item);
    }

    public void setAll(int index, List<T> items) {
        this.items.setAll(index, items);
    }

    public void setAllItems(List<T> items) {
        this.items.setAllItems(items);
    }

    public List<T> getItems() {
        return items.getItems();
    }

    public int getSize() {
        return items.getSize();
    }

    public void removeItem(T item) {
        items.removeItem(item);
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public int indexOfFirst(Function1<? super T, Boolean> functions) {
        return items.indexOfFirst(functions);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public void update(T item, Function1<? super T, ? extends T> transformation) {
        this.items.update(item, transformation);
    }

    public void replace(T item, T newItem) {
        this.items.replace(item, newItem);
    }

    public void forEachIndexed(Function2<? super Integer, ? super T, Unit> functions) {
        this.items.forEachIndexed(functions);
    }

    public void replaceWhere(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformation) {
        this.items.replaceWhere(predicate, transformation);
    }

    public void replaceIf(Function1<? super T, Boolean> predicate, T newItem) {
        this.items.replaceIf(predicate, newItem);
    }

    public void updateIf(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformation) {
        this.items.updateIf(predicate, transformation);
    }

    public void removeIf(Function1<? super T, Boolean> predicate) {
        this.items.removeIf(predicate);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void insert(int position, T item) {
        this.items.insert(position, item);
    }

    public void insertAll(int index, List<T> list) {
        this.items.insertAll(index, list);
    }

    public void removeAll(List<T> list) {
        this.items.removeAll(list);
    }

    public void add(T item) {
        this.items.add(item);
    }

    public void remove(T item) {
        this.items.remove(item);
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
    }

    public void move(int fromPosition, int toPosition) {
        this.items.move(fromPosition, toPosition);
    }

    public void removeAt(int index) {
        this.items.removeAt(index);
    }

    /**
     * Reports exactly the data set's size, with no extra rows added by this adapter.
     */
    @Override
    public int getItemCount() {
        return this.items.getSize();
    }
}
