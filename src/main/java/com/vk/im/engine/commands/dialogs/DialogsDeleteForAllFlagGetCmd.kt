/*
 * Reads the stored delete-for-all flag from the common dialogs storage and returns it.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd

class DialogsDeleteForAllFlagGetCmd : BaseImEngineCmd<Boolean>() {

    public override fun execute(env: ImEnvironment): Boolean {
        return getDeleteForAllFlag(env)
    }

    private fun getDeleteForAllFlag(env: ImEnvironment): Boolean {
        val man = env.storageManager
        // A flag that was never stored comes back as null and is reported as false.
        return man.dialogs
            .common
            .getDeleteForAllFlag() ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogsDeleteForAllFlagGetCmd) return false
        return true
    }

    /**
     * The constant hash matches equals, under which any two instances are equal.
     */
    override fun hashCode(): Int {
        var result = 0
        return result
    }

    override fun toString(): String {
        return "DialogsDeleteForAllFlagGetCmd()"
    }
}
