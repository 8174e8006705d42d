/*
 * Rx consumer that calls reload on the settings component for every emitted Boolean, true or false
 * alike.
 */
package com.vk.im.ui.components.chat_settings

import io.reactivex.functions.Consumer

internal class ResultReloader(private val component: ChatSettingsComponent) : Consumer<Boolean> {
    override fun accept(ok: Boolean) {
        component.reload()
    }
}
