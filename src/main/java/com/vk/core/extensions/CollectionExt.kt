package com.vk.core.extensions

/** The list's items become those given, in their order. */
fun <T> MutableList<T>.replaceAll(items: Collection<T>) {
    clear()
    addAll(items)
}

/** Adds the item when changed says so. */
fun <T> MutableList<T>.addIfChanged(item: T, changed: Boolean) {
    if (changed) add(item)
}
