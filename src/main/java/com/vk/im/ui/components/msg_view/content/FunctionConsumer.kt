/*
 * Adapts a Kotlin lambda to an RxJava Consumer, ignoring the lambda's return value.
 */
package com.vk.im.ui.components.msg_view.content

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val action: (Any?) -> Any?) : Consumer<Any> {
    override fun accept(t: Any) {
        action(t)
    }
}
