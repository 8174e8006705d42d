/*
 * Adapts the component's initial-load success handler to a function taking LoadFullCmd.Result, so
 * it can be passed as a callback.
 */
package com.vk.im.ui.components.chat_settings

/**
 * Bound method ref to [ChatSettingsComponent.onLoadInitSuccess].
 */
internal class OnLoadInitSuccessRef(private val component: ChatSettingsComponent) :
    Function1<LoadFullCmd.Result, Unit> {
    override fun invoke(result: LoadFullCmd.Result) = component.onLoadInitSuccess(result)
}
