/*
 * Consumer that discards every emitted Boolean, for subscriptions needing no success handling.
 */
package com.vk.pushes

import io.reactivex.functions.Consumer

object EmptyConsumer : Consumer<Boolean> {
    override fun accept(value: Boolean) {}
}
