package com.vk.im.ui.components.chat_settings

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx [Consumer].
 */
internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    /**
     * The Kotlin type Any makes t non-null, although function accepts Any?.
     */
    override fun accept(t: Any) = function(t)
}
