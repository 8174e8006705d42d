/*
 * Default presenter lifecycle hooks. Each one casts the presenter to PostingView and forwards to
 * the matching PostingViewDefaults method, so the presenter must also implement PostingView.
 */
package com.vk.newsfeed.posting;

public final class PostingPresenterDefaults {

    public static void onDestroy(PostingPresenter presenter) {
        PostingViewDefaults.onDestroy((PostingView) presenter);
    }

    public static void onStart(PostingPresenter presenter) {
        PostingViewDefaults.onStart((PostingView) presenter);
    }

    public static void onStop(PostingPresenter presenter) {
        PostingViewDefaults.onStop((PostingView) presenter);
    }
}
