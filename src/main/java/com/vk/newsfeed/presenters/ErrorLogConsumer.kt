/*
 * Hands every Rx error passed to it to L.d, shared as one singleton.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = L.d(t)
}
