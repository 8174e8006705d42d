/*
 * Lets a Kotlin lambda run as a Runnable and discards whatever it returns.
 */
package com.vk.attachpicker.fragment

internal final class StoryFragmentRunnable(private val action: () -> Any) : Runnable {
    override fun run() {
        action()
    }
}
