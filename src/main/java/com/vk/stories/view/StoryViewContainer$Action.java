package com.vk.stories.view;

/**
 * Something done to each story view of the container.
 */
interface StoryViewContainer$Action {
    void apply(StoryViewContract view);
}
