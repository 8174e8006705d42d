package com.vk.notifications.settings

/**
 * Posted on the bus when the sources whose notifications the user hides have changed.
 */
class InvalidateEvent

/**
 * Posted on the bus when the server has taken a change of the notification settings.
 */
class SettingInvalidateEvent

/**
 * Posted on the bus when the user has turned on a community's notifications.
 */
class IncrementCommunitiesEvent
