/*
 * Lets Serializer rebuild AudioAttachListItem values, each through its Serializer constructor, and
 * make arrays of them filled with nulls.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer

class AudioAttachListItemCreator : Serializer.Creator<AudioAttachListItem>() {
    override fun createFromSerializer(s: Serializer) = AudioAttachListItem(s)
    override fun newArray(size: Int) = arrayOfNulls<AudioAttachListItem>(size)
}
