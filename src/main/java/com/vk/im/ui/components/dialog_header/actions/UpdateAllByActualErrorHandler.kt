/*
 * Binds a DialogHeaderActionsComponent and acts as a Throwable callback. invoke routes the error
 * to its onUpdateAllByActualError, and getOwner, name and getSignature report that method's owner
 * class, name and JVM descriptor.
 */
package com.vk.im.ui.components.dialog_header.actions

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * This is a separate class from the dialog_bar class of the same name, which targets
 * DialogBarComponent instead.
 */
internal class UpdateAllByActualErrorHandler(
    component: DialogHeaderActionsComponent
) : FunctionReference(1, component), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogHeaderActionsComponent::class

    override val name: String get() = "onUpdateAllByActualError"

    override fun getSignature(): String = "onUpdateAllByActualError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable) {
        handleUpdateAllByActualError(p1)
    }

    private fun handleUpdateAllByActualError(e: Throwable) {
        (receiver as DialogHeaderActionsComponent).onUpdateAllByActualError(e)
    }
}
