/*
 * Rebuilds an AttachmentsNewsEntry from a serializer by reading a single list, and turns a null
 * list into an empty one.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments.adapter

import com.vk.core.serialize.Serializer

class AttachmentsNewsEntryCreator : Serializer.Creator<AttachmentsNewsEntry>() {
    override fun createFromSerializer(s: Serializer) = AttachmentsNewsEntry(s.readArrayList(AttachmentsNewsEntry::class.java.classLoader)
            ?: emptyList())

    /**
     * Returns an array of size nulls.
     */
    override fun newArray(size: Int): Array<AttachmentsNewsEntry?> = arrayOfNulls(size)
}
