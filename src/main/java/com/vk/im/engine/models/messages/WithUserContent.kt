package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWall

/**
 * What a user wrote: a text, attaches and nested (forwarded or replied-to) messages.
 */
interface WithUserContent {
    val text: String
    val attaches: MutableList<Attach>
    val nestedMsgs: List<NestedMsg>

    val nestedContents: Collection<WithUserContent> get() = nestedMsgs
    val hasAttaches get() = attaches.isNotEmpty()
    val hasLinks get() = attaches.any { it is AttachLink }
    val hasGeo get() = false
    val hasVideo get() = attaches.any { it is AttachVideo }
    val hasWall get() = attaches.any { it is AttachWall }
    val isMoneyRequestMsg get() = attaches.any { it is AttachMoneyRequest }
    val isPollMsg get() = attaches.any { it is AttachPoll }

    /** In a bubble, the text and the replied-to message go above the attaches, forwarded messages below. */
    fun hasContentAbove() = text.isNotEmpty() || nestedMsgs.any { it.type == NestedMsg.Type.REPLY }

    fun hasContentBelow() = nestedMsgs.any { it.type == NestedMsg.Type.FWD }
}
