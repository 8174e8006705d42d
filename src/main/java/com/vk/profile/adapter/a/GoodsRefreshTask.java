/*
 * When run, calls refresh on the goods adapter it was given.
 */
package com.vk.profile.adapter.a;

final class GoodsRefreshTask implements Runnable {

    final GoodsAdapter adapter;

    GoodsRefreshTask(final GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.refresh();
    }
}
