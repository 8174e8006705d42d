/*
 * An RxJava error consumer that passes each error to L.d.
 */
package com.vk.newsfeed.controllers

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        L.d(error)
    }
}
