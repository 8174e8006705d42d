/*
 * Value holder returned by both the member load and save transactions. It pairs the member list
 * with the profile changes from a merge, or with null when nothing was merged.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogMembersList

class Result(
        val list: EntityValue<DialogMembersList>,
        val changesInfo: ProfilesSimpleInfo?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Result &&
                list == other.list &&
                changesInfo == other.changesInfo
    }

    /**
     * Combines the two fields with the factor 31 and treats a null changesInfo as 0, which keeps
     * it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = list.hashCode()
        result = 31 * result + (changesInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Result(list=$list, changesInfo=$changesInfo)"
    }
}
