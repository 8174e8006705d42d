/*
 * Creates a new single-thread scheduled executor on every call, either directly or as a function
 * value through invoke.
 */
package com.vk.im.engine.internal

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class ScheduledExecutorFactory : () -> ScheduledExecutorService {

    override fun invoke(): ScheduledExecutorService {
        return create()
    }

    fun create(): ScheduledExecutorService {
        return Executors.newScheduledThreadPool(1)
    }
}
