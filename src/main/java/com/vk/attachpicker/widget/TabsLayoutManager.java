/*
 * Lays items out in one left-to-right horizontal row, and replaces the default smooth scroll with
 * a TabsSmoothScroller bound to this manager.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A horizontal row of tabs that scrolls to a tab smoothly (TabsSmoothScroller).
 */
public class TabsLayoutManager extends LinearLayoutManager {

    public TabsLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call because a scroller targets a single position.
        TabsSmoothScroller scroller = new TabsSmoothScroller(recyclerView.getContext(), this);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
