package com.vk.i

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue

/**
 * Runs tasks on the main thread when it is idle: after the delay, the task waits for the main
 * queue to go idle, but no longer than the interval (maxWait by default).
 */
class IdleTaskHandler(private val maxWait: Long) {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        postDelayed(task, 0, maxWait)
    }

    fun postDelayed(task: Runnable, delay: Long, interval: Long) {
        handler.postDelayed({ runWhenIdle(task, interval) }, delay)
    }

    private fun runWhenIdle(task: Runnable, interval: Long) {
        val once = OnceTask(task)
        Looper.myQueue().addIdleHandler(once)
        handler.postDelayed(once, interval)
    }

    private inner class OnceTask(private val task: Runnable) : Runnable, MessageQueue.IdleHandler {
        private var done = false

        override fun run() {
            if (!done) {
                done = true
                handler.removeCallbacks(this)
                task.run()
            }
        }

        override fun queueIdle(): Boolean {
            run()
            return false
        }
    }
}
