package com.vk.stories.view;

import com.dalsaza.lite.api.stories.StoriesBanOwner;

/**
 * Hides the owner's stories (StoryView's action): asks the server, then StoryView$41$1 tells the
 * listener.
 */
class StoryView$41 implements Runnable {
    final StoryView view;
    final int ownerId;

    StoryView$41(StoryView view, int ownerId) {
        this.view = view;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        new StoriesBanOwner(ownerId).setCallback(new StoryView$41$1(this)).exec();
    }
}
