package com.vk.core.extensions

import io.reactivex.Observable

object RxExt2 {
    /**
     * Waits for the first item; null when the observable ends empty or with an error.
     */
    fun <T> blockingGetOrNull(observable: Observable<T>): T? = try {
        observable.blockingFirst(null)
    } catch (e: Exception) {
        null
    }
}
