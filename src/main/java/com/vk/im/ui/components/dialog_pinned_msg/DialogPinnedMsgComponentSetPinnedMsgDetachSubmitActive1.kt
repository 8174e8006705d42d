/*
 * Defers a call that applies a fixed active flag to a DialogPinnedMsgComponent. The flag is
 * captured at construction, and each invoke applies that same value.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import kotlin.jvm.internal.Lambda

internal class DialogPinnedMsgComponentSetPinnedMsgDetachSubmitActive1(
        private val component: DialogPinnedMsgComponent,
        private val isActive: Boolean
     )
    : Lambda<Unit>(0), Function0<Unit> {
	
    public override fun invoke() {
        return component.applyActive(isActive)
    }
}
