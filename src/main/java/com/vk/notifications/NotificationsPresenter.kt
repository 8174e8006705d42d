package com.vk.notifications

/**
 * What the notification lists hear on the bus.
 */
object NotificationsPresenter {
    /** Posted when the notifications changed: the lists reload. */
    class ReloadEvent
}
