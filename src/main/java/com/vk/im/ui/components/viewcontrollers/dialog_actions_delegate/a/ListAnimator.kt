package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

/** Shows and hides a view, with or without its animation. */
interface ListAnimator {
    fun isShown(): Boolean
    fun show(animated: Boolean)
    fun hide(animated: Boolean)
}
