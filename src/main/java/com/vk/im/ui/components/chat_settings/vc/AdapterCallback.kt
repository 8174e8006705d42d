package com.vk.im.ui.components.chat_settings.vc

/** What the chat settings list's rows ask of their owner. */
interface AdapterCallback {
    fun onReturnClick()

    fun onGoToGroupClick()

    fun onAttachesClick()
}
