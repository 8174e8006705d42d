package com.vk.stories.view;

import com.vk.attachpicker.events.NotificationListener;

/**
 * Listener that tells the container a notification arrived. It drops the id, type and item, so the
 * handler receives only the container.
 */
class StoryViewContainer$38 implements NotificationListener<Object>
{
    final /* synthetic */ StoryViewContainer container;

    StoryViewContainer$38(StoryViewContainer container)
    {
        this.container = container;
    }

    public void onNotification(int id, int type, Object forReplyItem) {
        StoryViewContainer.handleNotification(this.container);
    }
}
