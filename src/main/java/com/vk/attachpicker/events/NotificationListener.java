package com.vk.attachpicker.events;

/**
 * Hears the events of one or more ids posted on the {@link NotificationCenter}.
 */
public interface NotificationListener<T> {
    void onNotification(int id, int action, T obj);
}
