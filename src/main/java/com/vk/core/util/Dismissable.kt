package com.vk.core.util

/**
 * Something shown that can be closed: a hint, a tooltip, a popup.
 */
interface Dismissable {
    fun dismiss()
}
