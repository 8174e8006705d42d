package com.vk.stories.view;

import com.vk.attachpicker.events.NotificationListener;
import com.vk.stories.StoriesController;

/**
 * Listener that forwards story change events, with their item, to the container's change handler.
 * The notification id and type are not passed on.
 */
class StoryViewContainer$40 implements NotificationListener<StoriesController.ChangeEvent>
{
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$40(StoryViewContainer container)
    {
        this.container = container;
    }

    @Override
    public void onNotification(int id, int type, StoriesController.ChangeEvent item) {
        StoryViewContainer.handleChangeEvent(this.container, item);
    }
}
