package com.vk.newsfeed.a;

import android.content.Context;

import com.vk.lists.RecyclerPaginatedView;

/**
 * A screen that shows a list of feed entries through an EntriesListPresenter.
 */
public interface EntriesListView {
    RecyclerPaginatedView getPaginatedView();

    Context getContext();
}
