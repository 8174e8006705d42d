/*
 * RxJava error Consumer that passes each Throwable to L.d and does nothing more.
 */
package com.vk.menu

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        L.d(e)
    }
}
