/*
 * Groups a dialog value, profile info and a list of composing-message entries, with value equality
 * over all three fields. hashCode folds the field hashes together with the multiplier 31, so equal
 * instances get equal hashes.
 */
package com.vk.im.ui.components.dialog_header.info.a

import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.typing.MsgComposing

class LoadAllByCacheResult(
    val dialogs: EntityValue<Dialog>,
    val profiles: ProfilesInfo,
    val typing: List<MsgComposing>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LoadAllByCacheResult) return false

        if (dialogs != other.dialogs) return false
        if (profiles != other.profiles) return false
        if (typing != other.typing) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, field hashes 1, 2 and 3 give (31 * 1 + 2) * 31 + 3 = 1026.
        var result = dialogs.hashCode()
        result = 31 * result + profiles.hashCode()
        result = 31 * result + typing.hashCode()
        return result
    }

    override fun toString(): String {
        // The text is labelled Result rather than with the class name.
        return "Result(dialogs=$dialogs, profiles=$profiles, typing=$typing)"
    }
}
