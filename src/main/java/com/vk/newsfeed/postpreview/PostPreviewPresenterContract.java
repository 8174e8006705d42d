/*
 * Lifecycle callbacks a post-preview presenter receives, from creation with saved state to
 * destruction.
 */
package com.vk.newsfeed.postpreview;

import android.os.Bundle;

public interface PostPreviewPresenterContract {

    void onCreate(final Bundle savedInstanceState);

    void onResume();
    void onPause();

    void onStop();

    void onDestroy();
}
