package com.vk.core.dialogs.adapter

import android.util.SparseArray
import android.view.View

/**
 * The views of one list item, registered once and then found by id without searching the item.
 */
class ViewReferrer {
    private val views = SparseArray<View>()

    fun add(view: View) {
        views.put(view.id, view)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T = views.get(id) as T
}
