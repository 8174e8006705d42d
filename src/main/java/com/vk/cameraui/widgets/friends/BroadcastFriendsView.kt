/*
 * Declares an empty interface whose only member is an empty companion object.
 */
package com.vk.cameraui.widgets.friends

interface BroadcastFriendsView {
    companion object
}
