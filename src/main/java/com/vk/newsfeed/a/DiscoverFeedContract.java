package com.vk.newsfeed.a;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.vk.discover.DiscoverItemsResponse;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.lists.PaginationHelper;
import com.vk.lists.RecyclerPaginatedView;

import io.reactivex.disposables.Disposable;

/** The discover feed: the posts of the discover items as a feed, paged by the server's "next from". */
public interface DiscoverFeedContract {

    interface View extends EntriesListView {
        RecyclerView getRecyclerView();

        RecyclerPaginatedView getRecyclerPaginatedView();

        void scrollToPosition(int position);

        /** Disposed when the screen goes. */
        void addDisposable(Disposable disposable);
    }

    interface Presenter extends PaginationHelper.PaginationListener<DiscoverItemsResponse> {
        /** The feed was looked at: it counts as shown. */
        void refreshIfNeeded();

        void readTabMode(Bundle state);

        boolean isEntryVisible(NewsEntry entry);

        /** Shown as a page of its own, not as a tab. */
        boolean isFullPageMode();
    }
}
