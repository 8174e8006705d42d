package com.vk.notifications;

/**
 * Carries no data; subscribers react only to the event arriving.
 */
public final class NotificationsUpdatedEvent {

    // dummy class for event bus
}
