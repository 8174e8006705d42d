package com.vk.lists

import android.support.v7.util.AdapterListUpdateCallback
import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView

/**
 * The plain list data set that adapters show.
 */
open class ListDataSet<T> : BaseListDataSet<T>() {
    companion object {
        /** An observer that hands each change of the list to the adapter. */
        fun createAdapterObserver(adapter: RecyclerView.Adapter<*>): ListUpdateCallback = AdapterListUpdateCallback(adapter)
    }
}
