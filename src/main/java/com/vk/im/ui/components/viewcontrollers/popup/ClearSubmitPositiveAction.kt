/*
 * Wraps an optional listener as a non-null () -> Unit. Invoking it calls the listener, or does
 * nothing when the listener is null.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ClearSubmitPositiveAction(private val onPositiveClickListener: (() -> Unit)?) : () -> Unit {
    override fun invoke() = invokePositiveListener()
    fun invokePositiveListener() {
        onPositiveClickListener?.invoke()
    }
}
