package com.vk.im.ui.components.chat_settings

import io.reactivex.functions.Consumer

/**
 * Consumer<Throwable> that logs the error and shows it in the VC.
 */
internal class ErrorReporter(private val component: ChatSettingsComponent) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Logs first, so the error is recorded even when no vc is attached.
        ChatSettingsComponent.logger.error(t)
        component.vc?.showError(t)
    }
}
