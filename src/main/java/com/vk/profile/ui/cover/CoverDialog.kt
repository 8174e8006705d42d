package com.vk.profile.ui.cover

import com.vk.navigation.Dismissed

/**
 * A dialog over a community's cover; the page keeps it while open and is told when it goes.
 */
abstract class CoverDialog : Dismissed {
    private var onDismiss: (() -> Unit)? = null

    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    override fun dismiss() {
        onDismiss?.invoke()
    }
}
