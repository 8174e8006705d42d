/*
 * Keeps a dialog only if the state already holds a dialog with the same id. The state's dialogs
 * are read again on every call.
 */
package com.vk.im.ui.components.msg_search

import com.vk.im.engine.models.dialogs.Dialog

private class MsgSearchStateMergeFilter(private val state: MsgSearchState) : (Dialog) -> Boolean {
    override operator fun invoke(dstDialog: Dialog): Boolean {
        val stateDialogs = state.getDialogs()
        return stateDialogs.any { it.id == dstDialog.id }
    }
}
