/*
 * Wraps a DialogBarComponent as a one-argument function. invoke passes each Throwable to the
 * component's onHideBarError, and getOwner, name and getSignature describe that target method for
 * reflection.
 */
package com.vk.im.ui.components.dialog_bar

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class HideBarErrorHandler(
    component: DialogBarComponent
) : FunctionReference(1, component), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogBarComponent::class

    override val name: String get() = "onHideBarError"

    /**
     * Descriptor for a method that takes one Throwable and returns void.
     */
    override fun getSignature(): String = "onHideBarError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable) {
        handleHideBarError(p1)
    }

    private fun handleHideBarError(e: Throwable) {
        (receiver as DialogBarComponent).onHideBarError(e)
    }
}
