package com.vk.im.ui.components.dialogs_list.vc_impl

import android.view.View
import android.widget.TextView
import com.vk.im.ui.R

/** The empty dialogs list of the main filter: a way to the message requests. */
class EmptyMainVc(private val view: TextView, callback: Callback) {
    interface Callback {
        fun showRequestsFilter()
    }

    init {
        view.setOnClickListener { callback.showRequestsFilter() }
    }

    fun show(visible: Boolean) {
        view.setText(R.string.vkim_dialogs_empty_main)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** The empty list of another filter (unread, requests): a way back to all dialogs. */
class EmptyUnreadVc(private val view: TextView, callback: Callback) {
    interface Callback {
        fun showMainFilter()
    }

    init {
        view.setOnClickListener { callback.showMainFilter() }
    }

    fun show(visible: Boolean) {
        view.setText(R.string.vkim_dialogs_empty_other)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
