/*
 * Rx error consumer that logs each throwable with L.d and does not rethrow it.
 */
package com.vk.search.fragment

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object SearchErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.d(throwable)
    }
}
