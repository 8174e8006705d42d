package com.vk.im.ui.components.chat_settings

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Shows progress in the VC once the subscription starts. */
internal class ProgressStarter(private val component: ChatSettingsComponent) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        // The Disposable is ignored. With no vc attached, no progress is shown.
        component.vc?.showProgress()
    }
}
