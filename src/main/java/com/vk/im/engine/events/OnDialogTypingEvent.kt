/*
 * Event carrying one dialog's id and its composing entries; toString prints both.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.typing.MsgComposing

/** Members began composing in the dialog. */
class OnDialogTypingEvent(changerTag: Any?, val dialogId: Int, val composing: List<MsgComposing>) : Event(changerTag) {
    override fun toString() = "OnDialogTypingEvent(dialogId=$dialogId, composing=$composing)"
}
