/*
 * Holds views in the order they were added and hands them back one at a time through next. next
 * needs reset after the last add, and reset needs at least one earlier add.
 */
package com.vk.music.view.adapter;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public final class ViewRefs {
    private Iterator<View> iterator;
    private List<View> views;

    public <T extends View> T next() {
        return (T) iterator.next();
    }

    public ViewRefs add(View v) {
        if (views == null) {
            views = new LinkedList<>();
            iterator = views.iterator();
        }
        views.add(v);
        return this;
    }

    public ViewRefs reset() {
        iterator = views.iterator();
        return this;
    }
}
