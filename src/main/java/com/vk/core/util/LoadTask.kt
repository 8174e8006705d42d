package com.vk.core.util

import java.util.concurrent.Callable

/**
 * Loads the entry for [uid] and [type] through [owner].
 *
 * @property owner the [AppStateCache.Loader]
 * @property uid of [owner]
 * @property type supposed type of [owner]'s data
 */
internal class LoadTask<V>(
    private val owner: AppStateCache.Loader,
    private val uid: String,
    private val type: Class<*>
) : Callable<AppStateCache.Entry> {
    /**
     * Runs on whichever thread executes this Callable; the result and any exception of loadEntry
     * pass straight through.
     */
    override fun call(): AppStateCache.Entry {
        return owner.loadEntry(uid, type)
    }
}
