/*
 * Acts as a bound one-argument function reference to
 * MsgViewContentComponent.onInvalidateMembersError, so a Throwable passed to invoke reaches that
 * component's method. The overridden name, signature and owner give Kotlin reflection the target's
 * metadata.
 */
package com.vk.im.ui.components.msg_view.content

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InvalidateMembersErrorHandler(c: MsgViewContentComponent) : FunctionReference(1, c), Function1<Throwable, Any?> {
    fun handleError(e: Throwable) {
        (receiver as MsgViewContentComponent).onInvalidateMembersError(e)
    }

    override val name: String get() {
        return "onInvalidateMembersError"
    }

    override fun getSignature(): String {
        return "onInvalidateMembersError(Ljava/lang/Throwable;)V"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MsgViewContentComponent::class.java)
    }

    override fun invoke(p1: Throwable) {
        handleError(p1)
    }
}
