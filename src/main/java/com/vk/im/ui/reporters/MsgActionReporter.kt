package com.vk.im.ui.reporters

import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.im.ui.components.common.MsgAction

/** Tells the app's analytics which action was taken on messages, and whether by a swipe. */
object MsgActionReporter {
    fun report(action: MsgAction, viaSwipe: Boolean) {
        VkTracker.trackEvent(Event.builder().name("IM.MSG_ACTION." + action.name).addParam("swipe", viaSwipe).build())
    }
}
