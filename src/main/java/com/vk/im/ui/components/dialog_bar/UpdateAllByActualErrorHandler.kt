/*
 * Turns a DialogBarComponent into a Throwable consumer. invoke forwards the error to
 * onUpdateAllByActualError on the bound receiver, and the overridden owner, name and signature
 * report that method to Kotlin reflection.
 */
package com.vk.im.ui.components.dialog_bar

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class UpdateAllByActualErrorHandler(
    component: DialogBarComponent
) : FunctionReference(1, component), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogBarComponent::class

    override val name: String get() = "onUpdateAllByActualError"

    override fun getSignature(): String = "onUpdateAllByActualError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable) {
        handleUpdateAllByActualError(p1)
    }

    /**
     * The cast succeeds because the constructor binds a DialogBarComponent as the receiver.
     */
    private fun handleUpdateAllByActualError(e: Throwable) {
        (receiver as DialogBarComponent).onUpdateAllByActualError(e)
    }
}
