/*
 * Rx error consumer that passes each received throwable to L.d.
 */
package com.vk.discover

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

object ErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        L.d(t)
    }
}
