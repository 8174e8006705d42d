/*
 * Adapts the component's initial-load error handler to a plain (Throwable) -> Unit function.
 */
package com.vk.im.ui.components.chat_settings

/** Bound method ref to [ChatSettingsComponent.onLoadInitError]. */
internal class OnLoadInitErrorRef(private val component: ChatSettingsComponent) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) = component.onLoadInitError(t)
}
