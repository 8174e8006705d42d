/*
 * Engine command that loads one dialog with its extended data for the pinned-message component.
 * execute delegates to loadInit, which always reads the cache first. It runs a second read from
 * the actual source only when the cached result marks this dialog for reload. Equality and hashing
 * use both dialogId and changerTag, while toString shows only dialogId.
 */
package com.vk.im.ui.components.dialog_pinned_msg.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsExt

class LoadInitCmd(
        private val dialogId: Int,
        private val changerTag: Any
     ) : BaseImEngineCmd<DialogsExt>() {

    private fun loadFromCache(env: ImEnvironment): DialogsExt {
        // The cache read passes false as the third argument and the actual read passes true; both
        // reads forward changerTag unchanged.
        return env.execute(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE, false, changerTag)))
    }

    private fun loadActual(env: ImEnvironment): DialogsExt {
        return env.execute(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, true, changerTag)))
    }

    public override fun execute(env: ImEnvironment): DialogsExt {
        return loadInit(env)
    }

    // Reads the cache first and reloads from the actual source only when the cached result flags this dialog
    fun loadInit(env: ImEnvironment): DialogsExt {
        val fromCache = loadFromCache(env)
        val canLoadActualData = fromCache.getReloadByPinnedMsgIsRequired().contains(dialogId)
        return if (canLoadActualData) {
            // When this branch runs, the cached result is discarded and the actual-source result
            // is returned instead.
            loadActual(env)
        } else {
            fromCache
        }
    }

	
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadInitCmd) return false
        val it = other
        if (this.dialogId != it.dialogId) return false
        if (this.changerTag != it.changerTag) return false
        return true
    }

	
    public override fun hashCode(): Int {
        var result = 0
        // For example, dialogId 5 with a changerTag hashing to 7 gives 31 * 5 + 7 = 162.
        result = 31 * result + this.dialogId
        result = 31 * result + this.changerTag.hashCode()
        return result
    }

	
    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append("LoadInitCmd(dialogId=")
        sb.append(this.dialogId)
        sb.append(')')
        return sb.toString()
    }
}
