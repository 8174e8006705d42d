/*
 * Adapts a supplied executor-creating function. Each invoke or createScheduledExecutor call runs
 * that function again, so the result depends entirely on the supplied factory.
 */
package com.vk.im.engine.internal

import java.util.concurrent.ScheduledExecutorService

internal class ScheduledExecutorInitializer(private val scheduledExecutorFactory: () -> ScheduledExecutorService) : () -> ScheduledExecutorService {

    override fun invoke(): ScheduledExecutorService {
        return createScheduledExecutor()
    }

    fun createScheduledExecutor(): ScheduledExecutorService {
        return scheduledExecutorFactory()
    }
}
