/*
 * Wraps a DialogHeaderInfoComponent as a one-argument error callback. invoke passes the Throwable
 * to onLoadMemberError on the bound receiver, and the metadata overrides give that method's name,
 * owner class and descriptor.
 */
package com.vk.im.ui.components.dialog_header.info

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class LoadMemberErrorHandler(
    component: DialogHeaderInfoComponent
) : FunctionReference(1, component), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogHeaderInfoComponent::class

    override val name: String get() = "onLoadMemberError"

    /**
     * Describes one Throwable parameter and a void return.
     */
    override fun getSignature(): String = "onLoadMemberError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable) {
        handleLoadMemberError(p1)
    }

    private fun handleLoadMemberError(e: Throwable) {
        (receiver as DialogHeaderInfoComponent).onLoadMemberError(e)
    }
}
