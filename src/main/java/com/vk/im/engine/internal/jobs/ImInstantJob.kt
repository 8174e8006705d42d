package com.vk.im.engine.internal.jobs

import com.vk.im.engine.ImEnvironment
import com.vk.instantjobs.InstantJob

/** An instant job of the engine: it runs, or fails, with the engine's environment it was submitted with. */
abstract class ImInstantJob : InstantJob() {
    private lateinit var env: ImEnvironment

    abstract fun execute(env: ImEnvironment, progressListener: ProgressListener)

    open fun onFailure(env: ImEnvironment, e: Throwable) {}

    open fun getNotificationHideCondition() = NotificationHideCondition.NEVER

    override fun execute(progressListener: ProgressListener) = execute(env, progressListener)

    override fun onError(error: Any?, reason: Throwable) = onFailure(env, reason)

    fun submit(env: ImEnvironment) {
        this.env = env
        env.instantJobManager.submit(this)
    }
}
