/*
 * Holds shared executors and RxJava schedulers, each made on first read through a Kotlin lazy
 * delegate, so no thread pool starts until used. The public getters only read these lazy values.
 * Creating scheduler reads io, so both use the same pool.
 */
package com.vk.im.engine.concurrent

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ImExecutors {
    /**
     * Default lazy mode is synchronized, so threads racing on a first read still get one shared
     * executor.
     */
    private val scheduledExecutorLazy = lazy { createScheduledExecutor() }
    private val notificationLazy = lazy { createNotification() }
    private val ioLazy = lazy { createIo() }
    private val schedulerLazy = lazy { createScheduler() }
    private val mainSchedulerLazy = lazy { createMainScheduler() }
    private val idleSchedulerLazy = lazy { createIdleScheduler() }

    val scheduledExecutor: ScheduledExecutorService
        get() = scheduledExecutorLazy.value

    val notification: ExecutorService
        get() = notificationLazy.value

    val io: ExecutorService
        get() = ioLazy.value

    val scheduler: Scheduler
        get() = schedulerLazy.value

    val mainScheduler: Scheduler
        get() = mainSchedulerLazy.value

    private fun createScheduledExecutor(): ScheduledExecutorService {
        // One thread runs scheduled tasks in submission order.
        return Executors.newSingleThreadScheduledExecutor()
    }

    private fun createNotification(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }

    private fun createIo(): ExecutorService {
        // The cached pool adds threads on demand and reuses idle ones, so io tasks never wait in a
        // queue.
        return Executors.newCachedThreadPool()
    }

    private fun createScheduler(): Scheduler {
        // Reading io here creates the cached pool if nothing has read it yet.
        return Schedulers.from(io)
    }

    private fun createMainScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    private fun createIdleScheduler(): Scheduler {
        return Schedulers.from(Executors.newSingleThreadExecutor())
    }
}
