/*
 * Base for log writers that hand each message to a background thread, which writes it to a stream
 * through LogUtils.writeString.
 */
package com.vk.m

import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class AsyncLogWriter {

    /**
     * A single worker runs tasks in the order they were submitted, so queued messages keep their
     * order.
     */
    protected val executor: ExecutorService = Executors.newSingleThreadExecutor()

    abstract fun isReady(): Boolean

    abstract fun log(value: String)

    protected fun writeAsync(stream: OutputStream?, msg: String) {
        executor.execute(WriteTask(stream, msg))
    }

    open fun release() {
    }

    private class WriteTask constructor(private val stream: OutputStream?, private val message: String) : Runnable {
        override fun run() {
            LogUtils.writeString(stream, message)
        }
    }
}
