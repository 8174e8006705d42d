/*
 * Rebuilds ActionHelpHint objects from a Serializer stream by reading one Hint, and supplies typed
 * arrays for the Creator contract.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.hints.Hint

class ActionHelpHintCreator : Serializer.Creator<ActionHelpHint>() {
    override fun newArray(i: Int): Array<ActionHelpHint?> {
        return arrayOfNulls(i)
    }

    override fun createFromSerializer(serializer: Serializer): ActionHelpHint {
        // The !! throws if the stream holds a null Hint.
        return ActionHelpHint(serializer.readStreamParcelable(Hint::class.java.classLoader)!!)
    }
}
