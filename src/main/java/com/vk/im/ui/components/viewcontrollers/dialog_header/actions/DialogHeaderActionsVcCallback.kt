package com.vk.im.ui.components.viewcontrollers.dialog_header.actions

/** What the selected messages' header asks of its owner. */
interface DialogHeaderActionsVcCallback {
    fun onCloseClick()
    fun onReplyClick()
    fun onForwardClick()
    fun onCopyClick()
    fun onDeleteMsgSubmit(deleteForAll: Boolean)
    fun onMarkAsSpamMsgSubmit()
    fun onDeleteMsgProgress()
    fun onMarkAsSpamMsgProgress()
}
