/*
 * Logs each received throwable at debug level instead of rethrowing it.
 */
package com.vk.fave

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        L.d(t)
    }
}
