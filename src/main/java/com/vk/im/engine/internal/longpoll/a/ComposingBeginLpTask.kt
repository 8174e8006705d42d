/*
 * Reports that members of a dialog began typing text or recording audio by adding them to the
 * long-poll change set; it has no storage step.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.models.typing.ComposingType
import com.vk.im.engine.utils.collection.IntSet

internal class ComposingBeginLpTask(
    private val dialogId: Int,
    private val memberIds: IntSet,
    private val lpId: Int,
    private val type: ComposingType) : LongPollTask() {

    override fun collectChanges(changes: LongPollChanges) {
        // Any composing type other than TEXT or AUDIO adds nothing to the change set.
        if (type == ComposingType.TEXT) {
            changes.addComposingText(dialogId, memberIds)
        } else if (type == ComposingType.AUDIO) {
            changes.addComposingAudio(dialogId, memberIds)
        }
    }
}
