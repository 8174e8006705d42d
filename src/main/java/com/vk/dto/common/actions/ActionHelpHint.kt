/*
 * Wraps a Hint as an Action so it can travel through Serializer streams: serializeTo writes only
 * the hint as a nested stream parcelable, and CREATOR hands reading to ActionHelpHintCreator.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.hints.Hint

/**
 * An action that shows a help hint.
 */
class ActionHelpHint(val hint: Hint) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(hint)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ActionHelpHint> = ActionHelpHintCreator()
    }
}
