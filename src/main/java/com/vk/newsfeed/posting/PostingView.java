package com.vk.newsfeed.posting;

import com.vk.o.BasePresenter2;

/**
 * The posting screen's lifecycle as its presenter follows it; each step has PostingViewDefaults'
 * behaviour unless overridden.
 */
public interface PostingView extends BasePresenter2 {
    default void onCreate() {
        PostingViewDefaults.onCreate(this);
    }

    @Override
    default void onStart() {
        PostingViewDefaults.onStart(this);
    }

    default void onPause() {
        PostingViewDefaults.onPause(this);
    }

    @Override
    default void onStop() {
        PostingViewDefaults.onStop(this);
    }

    @Override
    default void onDestroy() {
        PostingViewDefaults.onDestroy(this);
    }
}
