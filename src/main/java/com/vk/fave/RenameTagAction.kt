/*
 * When invoked, posts a new FaveTag with the old tag's id and the new name under event 1205,
 * leaving the original tag unchanged.
 */
package com.vk.fave

import com.vk.attachpicker.events.NotificationCenter
import com.vk.fave.entities.FaveTag

internal class RenameTagAction(private val tag: FaveTag, private val newName: String) : () -> Unit {
    fun rename() {
        NotificationCenter.getInstance().post(1205, FaveTag(tag.tagId, newName))
    }

    override fun invoke() = rename()
}
