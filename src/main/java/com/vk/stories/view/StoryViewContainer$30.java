package com.vk.stories.view;

import com.vk.dto.stories.model.StoryEntry;

/**
 * Action that pushes the entry captured at construction into the story view it is applied to,
 * through updateStoryEntry.
 */
class StoryViewContainer$30 implements StoryViewContainer$Action
{
    final /* synthetic */ StoryEntry entry;
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$30(StoryViewContainer container, StoryEntry entry)
    {
        this.container = container;
        this.entry = entry;
    }

    public void apply(StoryViewContract view) {
        view.updateStoryEntry(this.entry);
    }
}
