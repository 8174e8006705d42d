/*
 * Lets the success handler for a DialogPinnedMsgComponent's initial load be passed as a
 * one-argument function over DialogsExt. invoke casts the stored receiver back to the component
 * and forwards the result. The owner, name and signature members describe that target method to
 * Kotlin reflection.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import com.vk.im.engine.models.dialogs.DialogsExt
import kotlin.reflect.KDeclarationContainer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

// Bound function reference to DialogPinnedMsgComponent.onLoadInitSuccess
internal class DialogPinnedMsgComponentLoadInit1(
        component: DialogPinnedMsgComponent
     )
    : FunctionReference(1, component), Function1<DialogsExt, Any?> {
	
    /**
     * The receiver is the component given to the constructor, so the cast holds for every instance
     * built here.
     */
    public override fun invoke(p1: DialogsExt) {
        (this.receiver as DialogPinnedMsgComponent).onLoadInitSuccess(p1)
    }

	
    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DialogPinnedMsgComponent::class.java)
    }

	
    public override val name: String get() {
        return "onLoadInitSuccess"
    }

	
    public override fun getSignature(): String {
        return "onLoadInitSuccess(Lcom/vk/im/engine/models/dialogs/DialogsExt;)V"
    }
}
