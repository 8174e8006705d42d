/*
 * Keeps subscription counters in one in-memory list backed by SerializerCache under a single key.
 * getCounters serves the memory list when it is non-empty. Otherwise it loads from the cache and
 * fills memory as items arrive. persist writes memory back, but only for an authorized account.
 * addItems and clearMemoryCache change memory only.
 */
package com.vk.newsfeed.controllers

import com.vk.common.cache.SerializerCache
import com.vk.core.extensions.replaceAll
import com.vk.dto.newsfeed.SubscriptionCounter
import com.dalsaza.lite.auth.VKAccountManager
import io.reactivex.Observable
import java.util.ArrayList

object SubscriptionCountersController {

    private val memoryCache = ArrayList<SubscriptionCounter>(20)

    fun persist() {
        val isAuthorized = VKAccountManager.getCurrent().isAuthorized
        if (isAuthorized) {
            SerializerCache.save("subscription:counters:controller:items", memoryCache)
        }
    }

    fun addItems(items: List<SubscriptionCounter>) {
        memoryCache.replaceAll(items)
    }

    fun getCounters(): Observable<List<SubscriptionCounter>> {
        return if (memoryCache.isNotEmpty()) {
            // Emits the shared list itself, so a later addItems or clearMemoryCache changes what
            // subscribers already hold.
            Observable.just(memoryCache)
        } else {
            SerializerCache.load<SubscriptionCounter>("subscription:counters:controller:items")
                    .doOnNext { counters -> memoryCache.replaceAll(counters) }
        }
    }

    fun clearMemoryCache() {
        memoryCache.clear()
    }
}
