package com.vk.core.c

import com.dalsaza.lite.utils.L
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Logs a background thread's uncaught exception, then hands it to the default handler.
 */
object ThreadExceptionHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        L.e(e, "uncaught in " + thread.name)
        Thread.getDefaultUncaughtExceptionHandler()?.takeIf { it !== this }?.uncaughtException(thread, e)
    }
}

/** Background threads of the lowest priority, for heavy general work. */
object LowPriorityThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, "low-priority-thread").apply {
        priority = Thread.MIN_PRIORITY
        uncaughtExceptionHandler = ThreadExceptionHandler
    }
}

/** Numbered threads for network work. */
object NetworkThreadFactory : ThreadFactory {
    private val counter = AtomicInteger()

    override fun newThread(runnable: Runnable) = Thread(runnable, "network-thread-" + counter.incrementAndGet()).apply {
        uncaughtExceptionHandler = ThreadExceptionHandler
    }
}

/** The one thread of the executor for everything else. */
object SingleThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, "single-thread").apply {
        uncaughtExceptionHandler = ThreadExceptionHandler
    }
}
