/*
 * Adapts a Kotlin function into an RxJava Consumer that passes each accepted item straight to it.
 */
package com.vk.im.ui.components.dialog_mention

import io.reactivex.functions.Consumer

internal class DialogMentionComponent1(
        private val function: Function1<Any?, Unit>
     ) : Consumer<Any> {
	
    public override fun accept(t: Any) {
        function(t)
    }
}
