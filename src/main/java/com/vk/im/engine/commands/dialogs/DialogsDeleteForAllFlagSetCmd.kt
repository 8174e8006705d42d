/*
 * Stores the delete-for-all flag and posts an update event tagged with changerTag, but only when
 * the stored value actually changes.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnDialogsDeleteForAllFlagUpdateEvent

class DialogsDeleteForAllFlagSetCmd(private val flag: Boolean, private val changerTag: Any?) :
    BaseImEngineCmd<Boolean>() {

    public override fun execute(env: ImEnvironment): Boolean {
        return setDeleteForAllFlag(env)
    }

    private fun setDeleteForAllFlag(env: ImEnvironment): Boolean {
        val man = env.storageManager.dialogs.common
        // The old value is read before the write so it can be compared. If nothing was stored yet
        // it is null, which never equals flag, so the first set always posts the event.
        val prevValue = man.getDeleteForAllFlag()
        man.setDeleteForAllFlag(flag)
        if (prevValue != flag) {
            env.postEvent(this, OnDialogsDeleteForAllFlagUpdateEvent(changerTag, flag))
        }
        // Always true, whether or not the value changed.
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogsDeleteForAllFlagSetCmd) return false

        if (flag != other.flag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + flag.hashCode()
        return result
    }

    override fun toString(): String {
        return "DialogsDeleteForAllFlagSetCmd(flag=$flag)"
    }
}
