package com.vk.core.util

/**
 * Hears a tap on a list's item, with the item's position in the list.
 */
interface ItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
