package com.vk.profile.ui.community.adresses;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.a.a_2;

/**
 * Three adapter notifications all run the same callback. Positions and counts are ignored, so
 * every change is handled the same way.
 */
public final class AdapterObserver extends RecyclerView.c {
    final a_2 callback;

    AdapterObserver(a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        this.callback.E_();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        this.callback.E_();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        this.callback.E_();
    }
}
