/*
 * Wraps a DialogHeaderInfoComponent as a Boolean callback. invoke forwards the flag to
 * onPinnedMsgDetachSuccess on the bound receiver, and getOwner, name and getSignature describe
 * that method for reflection.
 */
package com.vk.im.ui.components.dialog_header.info

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class PinnedMsgDetachHandler(
    component: DialogHeaderInfoComponent
) : FunctionReference(1, component), Function1<Boolean, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogHeaderInfoComponent::class

    override val name: String get() = "onPinnedMsgDetachSuccess"

    /**
     * In this descriptor Z is a JVM boolean parameter and V is a void return, which matches
     * Function1<Boolean, Any?>.
     */
    override fun getSignature(): String = "onPinnedMsgDetachSuccess(Z)V"

    override fun invoke(p1: Boolean) {
        handlePinnedMsgDetachSuccess(p1)
    }

    private fun handlePinnedMsgDetachSuccess(isPinnedMsgDetached: Boolean) {
        (receiver as DialogHeaderInfoComponent).onPinnedMsgDetachSuccess(isPinnedMsgDetached)
    }
}
