package com.vk.newsfeed.posting.popup

/**
 * An item of the posting screen's settings menu; a checked item's title is marked with a tick.
 */
class PopupMenuItem(val id: Int, private val label: String, val isEnabled: Boolean = true, var isChecked: Boolean = false) {
    val title: CharSequence get() = if (isChecked) "✓ $label" else label
}
