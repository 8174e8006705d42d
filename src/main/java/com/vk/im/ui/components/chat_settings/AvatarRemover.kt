package com.vk.im.ui.components.chat_settings

import com.vk.im.ui.components.common.AvatarAction

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Shows the avatar removal progress in the VC once the subscription starts. */
internal class AvatarRemover(private val component: ChatSettingsComponent) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        // Runs on subscribe, before any result. With no vc attached, nothing is shown.
        component.vc?.showAvatarActionProgress(AvatarAction.REMOVE)
    }
}
