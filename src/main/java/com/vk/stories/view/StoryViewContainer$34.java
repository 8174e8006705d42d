package com.vk.stories.view;

import com.vk.attachpicker.events.NotificationListener;
import com.vk.stories.StoriesController$UpdateEvent;

/**
 * Listener that forwards story update events to the container's static update handler. It passes
 * the event item and ignores the notification id and type.
 */
class StoryViewContainer$34 implements NotificationListener<StoriesController$UpdateEvent>
{
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$34(StoryViewContainer container)
    {
        this.container = container;
    }

    @Override
    public void onNotification(int id, int type, StoriesController$UpdateEvent item) {
        StoryViewContainer.handleUpdateEvent(this.container, item);
    }
}
