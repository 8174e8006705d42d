package com.vk.h

import com.vk.core.util.Dismissable

/** A screen that is handed the hint shown over it, to close it when the screen goes. */
interface HintDismissable {
    fun setDismissable(dismissable: Dismissable?)
}
