package com.vk.profile.ui.cover

import android.view.View
import com.vk.navigation.Dismissed

/**
 * A dialog over a community's cover; the page keeps it while open and is told when it goes.
 */
abstract class CoverDialog : Dismissed {
    /** The dialog's content, laid out again when the cover changes. */
    abstract val contentView: View

    private var onDismiss: (() -> Unit)? = null

    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    override fun dismiss() {
        onDismiss?.invoke()
    }
}
