package com.vk.newsfeed.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * The live videos list screen: its list and its activity (for the location and the players).
 */
public interface LivePostListView extends EntriesListView {
    RecyclerView getRecyclerView();

    Activity getActivity();
}
