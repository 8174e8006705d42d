/*
 * Event carrying changed dialogs keyed by id in an EntityIntMap.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog

class OnDialogUpdateEvent(changerTag: Any?, val dialogs: EntityIntMap<Dialog>) : Event(changerTag) {
    override fun toString() = "OnDialogUpdateEvent(dialogs=$dialogs)"
}
