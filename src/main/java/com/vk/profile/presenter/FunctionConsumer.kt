/*
 * Wraps a Kotlin function as an RxJava Consumer: each value is passed to it, and its result is
 * dropped.
 */
package com.vk.profile.presenter

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
