package com.vk.stories.view;

/**
 * Action that pauses the story view it is applied to; the stored container is not read.
 */
class StoryViewContainer$18 implements StoryViewContainer$Action
{
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$18(StoryViewContainer container)
    {
        this.container = container;
    }

    public void apply(StoryViewContract view) {
        view.onPause();
    }
}
