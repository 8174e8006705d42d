/*
 * When run, asks the posts adapter to refresh only its first item, at position 0.
 */
package com.vk.newsfeed.adapters;

final class ScrollToTopTask implements Runnable {

    final PostDisplayItemsAdapter adapter;

    ScrollToTopTask(final PostDisplayItemsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.refreshItem(0);
    }
}
