package com.vk.core.c

import android.os.AsyncTask
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared executors, each paired with an Rx scheduler. The scheduler wraps its executor, so both
 * use the same threads and the same queue. Work submitted through either one is serialized
 * wherever the executor is single-threaded.
 */
object VkExecutors {
    private val threadCounter = AtomicInteger()

    /**
     * Executor для тяжёлых фоновых задач общего назначения.
     * Количество потоков однопоточное.
     */
    @JvmField
    val lowPriorityLocalExecutor: ScheduledExecutorService = Executors
            .newSingleThreadScheduledExecutor(LowPriorityThreadFactory)

    /**
     * RxScheduler для тяжёлых фоновых задач общего назначения.
     * Количество потоков однопоточное.
     */
    @JvmField
    val lowPriorityLocalScheduler: Scheduler = Schedulers.from(lowPriorityLocalExecutor)

    /**
     * Executor для тяжёлых сетевых задач.
     * Количество потоков 32.
     */
    @JvmField
    val networkExecutor: ExecutorService = Executors.newFixedThreadPool(32, NetworkThreadFactory)

    /**
     * RxScheduler для тяжёлых сетевых задач.
     * Количество потоков 32.
     */
    @JvmField
    val networkScheduler: Scheduler = Schedulers.from(networkExecutor)

    /**
     * Executor для быстрых фоновых вычислительных задач.
     */
    @JvmField
    val computationExecutor: ExecutorService = AsyncTask.THREAD_POOL_EXECUTOR as ExecutorService

    /**
     * RxScheduler для быстрых фоновых вычислительных задач.
     */
    @JvmField
    val computationScheduler: Scheduler = Schedulers.from(computationExecutor)


    /**
     * Executor для всего подряд.
     */
    @JvmField
    val singleThreadExecutor = Executors.newSingleThreadScheduledExecutor(SingleThreadFactory)

    /**
     * WorkerThread для всего подряд, где нужен Handler и Looper для Looper.myLooper()
     */
    @JvmField
    val looperThread = WorkerThread("vk-looper-thread")

    /**
     * Executor для событий музыки в фоне.
     * Количество потоков однопоточное.
     * Приоритет Thread.MIN_PRIORITY
     */
    @JvmField
    val musicLowPriorityLocalExecutor: ScheduledExecutorService = Executors
            .newSingleThreadScheduledExecutor(MusicLowPriorityThreadFactory)

    /**
     * RxScheduler для событий музыки в фоне.
     * Количество потоков однопоточное.
     * Приоритет Thread.MIN_PRIORITY
     */
    @JvmField
    val musicLowPriorityScheduler: Scheduler = Schedulers.from(musicLowPriorityLocalExecutor)

    /**
     * ThreadFactory для музыкальных потоков с приоритетом Thread.MIN_PRIORITY
     */
    private object MusicLowPriorityThreadFactory : ThreadFactory {
        // Every thread from this factory gets the same name. The executor that uses it is
        // single-threaded, so normally only one such thread is alive.
        override fun newThread(runnable: Runnable) = Thread(runnable, "vk-music-low-priority-thread").apply {
            // The lowest priority keeps background music events from competing with threads doing
            // interactive work.
            priority = Thread.MIN_PRIORITY
            uncaughtExceptionHandler = ThreadExceptionHandler
        }
    }
}
