/*
 * Exposes DialogHeaderActionsComponent.onMsgMarkAsSpamError as a Function1 over Throwable. invoke
 * hands each error to that method on the bound component, and the owner, name and descriptor
 * overrides identify the method for reflection.
 */
package com.vk.im.ui.components.dialog_header.actions

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class MsgMarkAsSpamErrorHandler(
    component: DialogHeaderActionsComponent
) : FunctionReference(1, component), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogHeaderActionsComponent::class

    override val name: String get() = "onMsgMarkAsSpamError"

    override fun getSignature(): String = "onMsgMarkAsSpamError(Ljava/lang/Throwable;)V"

    override fun invoke(p1: Throwable) {
        handleMsgMarkAsSpamError(p1)
    }

    /**
     * Relies on the constructor having bound a DialogHeaderActionsComponent as the receiver.
     */
    private fun handleMsgMarkAsSpamError(e: Throwable) {
        (receiver as DialogHeaderActionsComponent).onMsgMarkAsSpamError(e)
    }
}
