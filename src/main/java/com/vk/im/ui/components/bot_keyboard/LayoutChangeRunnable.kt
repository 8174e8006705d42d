package com.vk.im.ui.components.bot_keyboard

/** Lays the keyboard out again after its size changed. */
internal class LayoutChangeRunnable(private val vc: BotKeyboardVc) : Runnable {
    override fun run() {
        vc.getContainer()?.requestLayout()
    }
}
