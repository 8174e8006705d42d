/*
 * Keeps items in an ArrayList and, after each change, reports the affected positions to each
 * registered ListUpdateCallback in registration order. Batch methods send one range call, while
 * the predicate and removeAll methods send one call per affected item.
 */
package com.vk.lists;

import android.support.v7.util.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A list of items that tells its observers (adapters) of each change.
 */
public abstract class BaseListDataSet<T> implements DataSet<T>, Clearable {

    protected final List<T> list = new ArrayList<>();
    /**
     * Never pruned; registering the same observer twice makes it receive every change twice.
     */
    private final List<ListUpdateCallback> observers = new ArrayList<>();

    public void registerObserver(ListUpdateCallback observer) {
        observers.add(observer);
    }

    /**
     * Counts of zero or less send nothing, so empty batches reach no observer.
     */
    protected void notifyInserted(int position, int count) {
        if (count > 0) for (ListUpdateCallback o : observers) o.onInserted(position, count);
    }

    protected void notifyRemoved(int position, int count) {
        if (count > 0) for (ListUpdateCallback o : observers) o.onRemoved(position, count);
    }

    protected void notifyChanged(int position, int count) {
        if (count > 0) for (ListUpdateCallback o : observers) o.onChanged(position, count, null);
    }

    protected void notifyMoved(int from, int to) {
        for (ListUpdateCallback o : observers) o.onMoved(from, to);
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    /**
     * Returns the backing list itself; edits made through it send no notification.
     */
    public List<T> getItems() {
        return list;
    }

    @Override
    public void clear() {
        // The size is read before clearing so observers get the old range, e.g. five items give
        // onRemoved(0, 5).
        int size = list.size();
        list.clear();
        notifyRemoved(0, size);
    }

    /**
     * Null both when nothing matches and when the matching item is null.
     */
    public T find(Function1<? super T, Boolean> predicate) {
        int i = indexOfFirst(predicate);
        return i >= 0 ? list.get(i) : null;
    }

    public int indexOf(T item) {
        return list.indexOf(item);
    }

    public int indexOfFirst(Function1<? super T, Boolean> predicate) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.invoke(list.get(i))) return i;
        }
        return -1;
    }

    public boolean contains(T item) {
        return list.contains(item);
    }

    /**
     * Reported as two single-item changes, not a move: swap(0, 3) gives onChanged(0, 1) then
     * onChanged(3, 1).
     */
    public void swap(int index1, int index2) {
        Collections.swap(list, index1, index2);
        notifyChanged(index1, 1);
        notifyChanged(index2, 1);
    }

    public void set(int index, T item) {
        list.set(index, item);
        notifyChanged(index, 1);
    }

    /**
     * Overwrites in place; index plus items.size() must not exceed the size, or it throws midway
     * with earlier slots already replaced and unreported.
     */
    public void setAll(int index, List<T> items) {
        for (int i = 0; i < items.size(); i++) list.set(index + i, items.get(i));
        notifyChanged(index, items.size());
    }

    /**
     * Full removal then insertion rather than a diff: three old and two new items give
     * onRemoved(0, 3) then onInserted(0, 2).
     */
    public void setAllItems(List<T> items) {
        int old = list.size();
        list.clear();
        notifyRemoved(0, old);
        list.addAll(items);
        notifyInserted(0, items.size());
    }

    public void add(T item) {
        list.add(item);
        notifyInserted(list.size() - 1, 1);
    }

    public void addAll(List<T> items) {
        int start = list.size();
        list.addAll(items);
        notifyInserted(start, items.size());
    }

    public void insert(int position, T item) {
        list.add(position, item);
        notifyInserted(position, 1);
    }

    public void insertAll(int index, List<T> items) {
        list.addAll(index, items);
        notifyInserted(index, items.size());
    }

    public void remove(T item) {
        removeItem(item);
    }

    /**
     * Only the first equal item is removed; an absent item is ignored.
     */
    public void removeItem(T item) {
        int i = list.indexOf(item);
        if (i >= 0) removeAt(i);
    }

    public void removeAt(int index) {
        list.remove(index);
        notifyRemoved(index, 1);
    }

    /**
     * Removes one occurrence per entry, each with its own notification.
     */
    public void removeAll(List<T> items) {
        for (T item : items) removeItem(item);
    }

    public void removeIf(Function1<? super T, Boolean> predicate) {
        // Walks backwards so a removal never shifts indexes still to be visited; forward, the item
        // after each removed one would be skipped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (predicate.invoke(list.get(i))) removeAt(i);
        }
    }

    public void move(int fromPosition, int toPosition) {
        // The item is removed first, so toPosition is its index in the final list.
        list.add(toPosition, list.remove(fromPosition));
        notifyMoved(fromPosition, toPosition);
    }

    public void update(T item, Function1<? super T, ? extends T> transformation) {
        int i = list.indexOf(item);
        if (i >= 0) set(i, transformation.invoke(item));
    }

    public void replace(T item, T newItem) {
        int i = list.indexOf(item);
        if (i >= 0) set(i, newItem);
    }

    public void forEachIndexed(Function2<? super Integer, ? super T, Unit> action) {
        for (int i = 0; i < list.size(); i++) action.invoke(i, list.get(i));
    }

    public void replaceWhere(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformation) {
        updateIf(predicate, transformation);
    }

    /**
     * Every matching slot gets the same newItem instance.
     */
    public void replaceIf(Function1<? super T, Boolean> predicate, T newItem) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.invoke(list.get(i))) set(i, newItem);
        }
    }

    public void updateIf(Function1<? super T, Boolean> predicate, Function1<? super T, ? extends T> transformation) {
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            if (predicate.invoke(item)) set(i, transformation.invoke(item));
        }
    }
}
