package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/** Dialogs by id, with the ids whose pinned message is not stored and must come from the server. */
class DialogsExt(val dialogs: EntityIntMap<Dialog>) {
    fun getReloadByPinnedMsgIsRequired(): IntCollection = IntArraySet().apply { dialogs.expired.forEach { add(it) } }
}
