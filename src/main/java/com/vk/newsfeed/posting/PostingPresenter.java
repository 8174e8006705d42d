package com.vk.newsfeed.posting;

import java.util.ArrayList;

/**
 * The posting screen's presenter: it sends the post (its answer goes to the post response helper)
 * or, when the screen picks files for its caller, finishes with their addresses.
 */
public interface PostingPresenter extends PostingView {
    @Override
    default void onStart() {
        PostingPresenterDefaults.onStart(this);
    }

    @Override
    default void onStop() {
        PostingPresenterDefaults.onStop(this);
    }

    @Override
    default void onDestroy() {
        PostingPresenterDefaults.onDestroy(this);
    }

    PostResponseHelper getPostResponseHelper();

    void finishWithResult(ArrayList<String> result);
}
