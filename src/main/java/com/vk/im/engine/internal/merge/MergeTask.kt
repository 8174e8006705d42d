package com.vk.im.engine.internal.merge

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction

/**
 * Writes data the server answered into storage, joined with what storage already holds, and gives
 * what was written. merge() runs the work in one storage transaction.
 */
abstract class MergeTask<T> {

    abstract fun execute(env: ImEnvironment): T

    fun merge(env: ImEnvironment): T = env.storageManager.execTransaction(object : Transaction<T> {
        override fun execute(manager: StorageManager): T = this@MergeTask.execute(env)
    })
}
