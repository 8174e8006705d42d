package com.vk.dto.stories.model;

/** How a story made in the camera is published: the story it replies to, if any. */
public class StoryUploadParams {
    private final StoryEntryExtended parentStory;

    public StoryUploadParams(StoryEntryExtended parentStory) {
        this.parentStory = parentStory;
    }

    public StoryEntryExtended getParentStory() {
        return parentStory;
    }
}
