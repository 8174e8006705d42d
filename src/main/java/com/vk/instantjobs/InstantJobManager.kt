package com.vk.instantjobs

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the app's instant jobs: each queue ([InstantJob.getQueueName]) on a thread of its own, its
 * jobs in the order they were submitted.
 */
object InstantJobManager {
    private val queues = HashMap<String, ExecutorService>()

    fun submit(job: InstantJob) {
        val queue = synchronized(queues) {
            queues.getOrPut(job.getQueueName()) { Executors.newSingleThreadExecutor() }
        }
        queue.execute { job.run() }
    }
}
