/*
 * Serializer creator that rebuilds an AttachPoll through its Serializer constructor and allocates
 * null-filled arrays.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AttachPollCreator : Serializer.Creator<AttachPoll>() {

    override fun createFromSerializer(s: Serializer): AttachPoll? {
        return AttachPoll(s)
    }

    override fun newArray(size: Int): Array<AttachPoll?> {
        return arrayOfNulls(size)
    }
}
