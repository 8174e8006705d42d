/*
 * Adapts a lambda into a Runnable for posting to a Handler.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

internal class DelayedRunnable(private val callback: () -> Unit) : Runnable {

    override fun run() {
        callback()
    }

}
