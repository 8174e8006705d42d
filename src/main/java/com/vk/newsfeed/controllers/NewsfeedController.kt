package com.vk.newsfeed.controllers

import com.vk.attachpicker.events.NotificationCenter

/**
 * The feed's shared state; its events (a post or an item faved, changed) go through the app's
 * event bus.
 */
object NewsfeedController {
    @JvmStatic
    fun notifications(): NotificationCenter = NotificationCenter.getInstance()
}
