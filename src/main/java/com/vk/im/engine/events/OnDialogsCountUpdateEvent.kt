/*
 * Event carrying a filter's new dialog count; toString prints both.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.dialogs.DialogsFilter

class OnDialogsCountUpdateEvent(changerTag: Any?, val filter: DialogsFilter, val count: Int) : Event(changerTag) {
    override fun toString() = "OnDialogsCountUpdateEvent(filter=$filter, count=$count)"
}
