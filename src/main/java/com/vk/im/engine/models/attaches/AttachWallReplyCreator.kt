/*
 * Rebuilds AttachWallReply from a Serializer through its Serializer constructor, and allocates
 * null-filled arrays.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachWallReplyCreator : Serializer.Creator<AttachWallReply>() {
    override fun createFromSerializer(s: Serializer): AttachWallReply = AttachWallReply(s)
    override fun newArray(size: Int): Array<AttachWallReply?> = arrayOfNulls(size)
}
