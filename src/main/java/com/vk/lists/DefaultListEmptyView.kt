/*
 * Builds a vertical, centered column of a title and an action button in code; the button starts
 * gone and its click calls the listener set last, if any.
 */
package com.vk.lists

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.dalsaza.lite.ui.LinkedTextView

/**
 * What a list shows when it has no items: a title and, when set visible, an action button.
 */
open class DefaultListEmptyView(context: Context) : LinearLayout(context) {

    /**
     * Public so callers can reach the title view directly beyond setTitle.
     */
    val titleView = LinkedTextView(context)
    private val actionButton = Button(context)
    private var actionListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView.gravity = Gravity.CENTER
        addView(titleView)
        addView(actionButton)
        actionButton.visibility = View.GONE
        // Reads actionListener at click time, so a listener set later is used; before any is set a
        // click does nothing.
        actionButton.setOnClickListener { actionListener?.invoke() }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setActionText(text: String) {
        actionButton.text = text
    }

    fun setActionButtonVisible(visible: Boolean) {
        actionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setActionListener(listener: () -> Unit) {
        actionListener = listener
    }
}
