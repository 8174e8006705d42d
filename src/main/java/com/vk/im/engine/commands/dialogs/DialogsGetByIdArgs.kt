/*
 * Holds what DialogsGetByIdCmd needs: the ids, where to read the dialogs from (the cache by
 * default), awaitNetwork and a changer tag. The second constructor wraps one dialog id in a
 * single-item collection.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Source
import com.vk.im.engine.utils.collection.IntCollectionUtils

import com.vk.im.engine.utils.collection.IntCollection

class DialogsGetByIdArgs(val ids: IntCollection, val source: Source = Source.CACHE, val awaitNetwork: Boolean = false, val changerTag: Any? = null) {
    constructor(dialogId: Int, source: Source, awaitNetwork: Boolean, changerTag: Any?) :
            this(IntCollectionUtils.single(dialogId), source, awaitNetwork, changerTag)
}
