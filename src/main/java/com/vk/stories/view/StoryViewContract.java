package com.vk.stories.view;

import com.vk.dto.stories.model.StoryEntry;

/**
 * One owner's stories on the screen, as StoryViewContainer drives it.
 */
public interface StoryViewContract {
    void onPause();

    void onResume();

    /** The entry changed elsewhere (seen): shown again where it is one of this view's. */
    void updateStoryEntry(StoryEntry entry);
}
