/*
 * Static factories for the list adapters used by attach-music screens: a selectable track list
 * plus single-view adapters for loading, placeholder, retry and footer states, each built from the
 * given inflater and fixed layout resources.
 */
package com.vk.music.attach.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.music.ui.track.MusicSelectableAdapter;
import com.vk.music.view.adapter.ViewAdapter;
import com.dalsaza.lite.functions.F1;
import com.dalsaza.lite.functions.VoidF;

class MusicAdapterHelper {
    /**
     * Only callbacks reach the adapter; the inflater and int arguments do not affect the result.
     */
    static MusicSelectableAdapter createMusicAdapter(LayoutInflater layoutInflater, Callbacks callbacks, int i) {
        return new MusicSelectableAdapter(callbacks);
    }

    static ViewAdapter createLoadingAdapter(LayoutInflater layoutInflater) {
        return new ViewAdapter(new LoadingViewFactory(layoutInflater), 0);
    }

    static ViewAdapter createPlaceholderAdapter(LayoutInflater layoutInflater, int i) {
        return new ViewAdapter(layoutInflater, 2131493512, i);
    }

    /**
     * The retry view is inflated lazily inside the host list, and its inner button runs voidF on
     * each tap, so the caller decides what retrying does.
     */
    static ViewAdapter createRetryAdapter(final LayoutInflater layoutInflater, final VoidF voidF) {
        return new ViewAdapter(new F1<View, ViewGroup>() {
            @Override
            public View apply(ViewGroup viewGroup) {
                View view = layoutInflater.inflate(2131492918, viewGroup, false);
                view.findViewById(2131362582).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        voidF.call();
                    }
                });
                return view;
            }
        }, 0);
    }

    static ViewAdapter createFooterAdapter(LayoutInflater layoutInflater) {
        return new ViewAdapter(layoutInflater, 2131493524, 0);
    }
}
