/*
 * Runnable that starts a stories request for the holder's current item with the captured id. It
 * passes null as the third argument and a callback built around this runnable.
 */
package com.vk.stories.holders;

import com.vk.api.base.ApiCallback;
import com.vk.stories.StoriesController;

final class StoriesItemHolder$RequestRunnable implements Runnable {
    final StoriesItemHolder2 holder;
    final int id;

    StoriesItemHolder$RequestRunnable(StoriesItemHolder2 storiesItemHolder2, int id) {
        this.holder = storiesItemHolder2;
        this.id = id;
    }

    @Override
    public final void run() {
        StoriesController.performRequest(this.holder.getItem(), this.id, null, (ApiCallback) new StoriesItemHolder$RequestRunnable$1(this));
    }
}
