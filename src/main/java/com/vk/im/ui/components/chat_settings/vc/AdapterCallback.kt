package com.vk.im.ui.components.chat_settings.vc

/** What the chat settings list's rows ask of their owner. */
interface AdapterCallback {
    fun onReturnClick()

    fun onGoToGroupClick()

    fun onAttachesClick()

    fun onAvatarClick()

    /** The title typed differs from the saved one. */
    fun onTitleChanged(title: String)

    fun onTitleUnchanged()

    fun onTitleSubmit(title: String)
}
