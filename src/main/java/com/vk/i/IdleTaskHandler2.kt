/*
 * Forwards posted tasks to one shared IdleTaskHandler; postDelayed defaults delay to 0 and
 * interval to 1000.
 */
package com.vk.i

object IdleTaskHandler2 {
    private val defaultHandler = IdleTaskHandler(1000L)

    public fun post(task: Runnable) {
        defaultHandler.post(task)
    }

    public fun postDelayed(task: Runnable, delay: Long = 0, interval: Long = 1000) {
        defaultHandler.postDelayed(task, delay, interval)
    }
}
