/*
 * Loads one dialog for the dialog bar, reading the cache first and querying the actual source only
 * when the cached map says this id needs a reload. Both reads run as nested DialogsGetByIdCmd
 * calls through env.execute, with this command as the parent and the same changerTag. Equality and
 * hashing cover both dialogId and changerTag.
 */
package com.vk.im.ui.components.dialog_bar.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog

class LoadInitCmd(
    private val dialogId: Int,
    private val changerTag: Any
) : BaseImEngineCmd<EntityIntMap<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Dialog> {
        return loadInitDialog(env)
    }

    /**
    Loads dialog that contains bar from cache and (if needed) from actual.
     */
    fun loadInitDialog(env: ImEnvironment): EntityIntMap<Dialog> {
        // try load from cache
        val dialogs1 = loadFromCache(env)
        // The cached map is returned unchanged unless its needsReload reports this dialogId as
        // stale.
        val dialogs2 = if (dialogs1.needsReload(dialogId)) {
            loadFromActual(env)
        } else {
            dialogs1
        }
        return dialogs2
    }

    private fun loadFromCache(env: ImEnvironment): EntityIntMap<Dialog> {
        val args = DialogsGetByIdArgs(dialogId, Source.CACHE, false, changerTag)
        return env.execute(this, DialogsGetByIdCmd(args))
    }

    private fun loadFromActual(env: ImEnvironment): EntityIntMap<Dialog> {
        // Differs from the cache request only in the source and in the boolean argument, which is
        // true here.
        val args = DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, changerTag)
        return env.execute(this, DialogsGetByIdCmd(args))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LoadInitCmd) return false

        if (dialogId != other.dialogId) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dialogId
        // For dialogId 5 and a changerTag hash of 7, this gives 31 * 5 + 7 = 162.
        result = 31 * result + changerTag.hashCode()
        return result
    }

    /**
     * changerTag is left out of the text even though equals compares it.
     */
    override fun toString(): String {
        return "LoadInitCmd(dialogId=$dialogId)"
    }
}
