package com.vk.notifications

/**
 * Posted on the bus when something of community [gid] changed: its notifications reload.
 */
class GroupEvent(val gid: Int)
