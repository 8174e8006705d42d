package com.vk.core.extensions

import android.app.Dialog

/** True while the dialog is on screen; false for none. */
fun Dialog?.isShowing(): Boolean = this != null && this.isShowing

fun Dialog?.isShown(): Boolean = isShowing()

/** Keeps in the map only the entries whose key is among those given. */
fun <K, V> retainKeys(map: MutableMap<K, V>, keys: Collection<K>) {
    map.keys.retainAll(keys)
}
