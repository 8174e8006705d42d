package com.vk.fave

import com.vk.attachpicker.events.NotificationCenter

/** The action of an empty list filtered by a tag: clears the tag filter (event 1201 with no tag). */
internal object EmptyViewActionListener : () -> Unit {
    override fun invoke() {
        NotificationCenter.getInstance().post(1201, null)
    }
}
