/*
 * RecyclerView adapter observer that runs one callback when the adapter reports a full change, an
 * inserted range or a removed range. Range changes and moves keep the base class's empty handling
 * and do not trigger it.
 */
package com.vk.profile.ui.community.adresses;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    final Function0 callback;

    AdapterObserver(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged() {
        this.callback.invoke();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.callback.invoke();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        this.callback.invoke();
    }
}
