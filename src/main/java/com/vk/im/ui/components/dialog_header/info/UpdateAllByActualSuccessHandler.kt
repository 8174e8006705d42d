/*
 * Adapts DialogHeaderInfoComponent.onUpdateAllByActualSuccess into a function over
 * LoadAllByActualCmd.Result. invoke sends each result to that method on the bound component, and
 * the owner, name and signature overrides describe the target for reflection.
 */
package com.vk.im.ui.components.dialog_header.info

import com.vk.im.ui.components.dialog_header.info.tasks.LoadAllByActualCmd
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class UpdateAllByActualSuccessHandler(
    component: DialogHeaderInfoComponent
) : FunctionReference(1, component), Function1<LoadAllByActualCmd.Result, Any?> {

    override fun getOwner(): KDeclarationContainer = DialogHeaderInfoComponent::class

    override val name: String get() = "onUpdateAllByActualSuccess"

    /**
     * The dollar sign marks Result as a class nested in LoadAllByActualCmd, in JVM naming. It is
     * escaped so that Kotlin does not read it as a string template.
     */
    override fun getSignature(): String = "onUpdateAllByActualSuccess(Lcom/vk/im/ui/components/dialog_header/info/tasks/LoadAllByActualCmd\$Result;)V"

    override fun invoke(p1: LoadAllByActualCmd.Result) {
        handleUpdateAllByActualSuccess(p1)
    }

    private fun handleUpdateAllByActualSuccess(result: LoadAllByActualCmd.Result) {
        (receiver as DialogHeaderInfoComponent).onUpdateAllByActualSuccess(result)
    }
}
