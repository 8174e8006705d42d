package com.vk.im.engine.internal.queue

import com.vk.im.engine.ImEnvironment

/**
 * Keeps the followed dialogs and messages in step with the server: while the queue holds ids, it
 * syncs the engine (the server's events since the last sync) every POLL_MS, and at once when the
 * queue changes.
 */
internal class QueueLoopThread(private val env: ImEnvironment) : Thread("im-queue-sync") {
    private val lock = Object()
    @Volatile
    private var stopped = false

    var queue: Collection<String> = emptyList()
        set(value) {
            synchronized(lock) {
                field = value
                lock.notifyAll()
            }
        }

    init {
        isDaemon = true
    }

    fun requestStop() {
        synchronized(lock) {
            stopped = true
            lock.notifyAll()
        }
    }

    override fun run() {
        while (!stopped) {
            val ids = synchronized(lock) {
                if (queue.isEmpty() && !stopped) lock.wait(POLL_MS)
                queue
            }
            if (stopped) break
            if (ids.isNotEmpty()) {
                try {
                    env.sync(false)
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    env.handleError(e)
                }
                synchronized(lock) { if (!stopped) lock.wait(POLL_MS) }
            }
        }
    }

    private companion object {
        const val POLL_MS = 25_000L
    }
}
