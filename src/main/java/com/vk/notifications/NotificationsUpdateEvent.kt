/*
 * Marker event with no payload; UpdateEventFilter lets through only instances of this class.
 */
package com.vk.notifications

class NotificationsUpdateEvent
