/*
 * Default posting view lifecycle hooks. Start, stop and destroy cast the view to BasePresenter2
 * and forward to BaseContractDefaults, while create and pause do nothing.
 */
package com.vk.newsfeed.posting;

import com.vk.o.BaseContractDefaults;
import com.vk.o.BasePresenter2;

public final class PostingViewDefaults {

    public static void onCreate(PostingView v) {
    }

    public static void onStart(PostingView v) {
        BaseContractDefaults.onStart((BasePresenter2) v);
    }

    public static void onStop(final PostingView v) {
        BaseContractDefaults.onStop((BasePresenter2) v);
    }

    public static void onDestroy(PostingView v) {
        BaseContractDefaults.onDestroy((BasePresenter2) v);
    }

    public static void onPause(PostingView presenter) {

    }
}
