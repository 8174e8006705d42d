package com.vk.stories.view;

/**
 * Action that resumes the story view it is applied to; the stored container is not read.
 */
class StoryViewContainer$20 implements StoryViewContainer$Action
{
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$20(StoryViewContainer container)
    {
        this.container = container;
    }

    public void apply(StoryViewContract view) {
        view.onResume();
    }
}
