/*
 * Wraps a FaveItem as a news feed entry, with a faved flag and a type-filter flag. Entries are
 * never changed in place: withItem, withContent, withTags and withFaved each build a new entry.
 * Owner and attachments are derived from the item's content through FaveConverter on each call
 * rather than stored. serializeTo writes the item and then the faved flag, and the Serializer
 * constructor reads them back in that order; isTypeFilter is not written.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.interfaces.Favable
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.fave.FaveConverter
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.WithTags

/**
 * News feed entry wrapping a favorited item
 */
class FaveEntry : NewsEntry, Ownable, WithAttachments, WithTags {

    val faveItem: FaveItem
    private val faved: Boolean

    val isFaved: Boolean
        get() = faved

    override fun getType() = 22

    constructor(item: FaveItem, faved: Boolean) {
        faveItem = item
        this.faved = faved
    }

    fun withContent(favable: Favable): FaveEntry {
        return withItem(faveItem.withContent(favable))
    }

    fun withItem(item: FaveItem): FaveEntry {
        return FaveEntry(item, faved)
    }

    override fun withTags(newTags: List<FaveTag>): FaveEntry {
        return withItem(faveItem.withTags(newTags))
    }

    override fun getTags(): List<FaveTag> {
        return faveItem.tags
    }

    /** Whether the list showing this entry is filtered by its type, so the type goes unsaid. */
    var isTypeFilter = false
        private set

    /**
     * Every other with* copy starts with isTypeFilter false, so call this last to keep the flag.
     */
    fun withTypeFilter(typeFilter: Boolean): FaveEntry {
        return withItem(faveItem).also { it.isTypeFilter = typeFilter }
    }

    fun withFaved(faved: Boolean): FaveEntry {
        return FaveEntry(faveItem, faved)
    }

    override fun getOwner(): Owner? {
        return FaveConverter.toOwner(faveItem.content)
    }

    override fun getAttachments(): List<Attachment> {
        return FaveConverter.toAttachments(faveItem.content)
    }

    override fun serializeTo(dest: Serializer) {
        dest.writeStreamParcelable(faveItem)
        dest.writeBoolean(faved)
    }

    /**
     * A null item in the stream throws at the non-null assertion.
     */
    constructor(s: Serializer) : this(s.readStreamParcelable<FaveItem>(FaveItem::class.java.classLoader)!! as FaveItem, s.readBoolean())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FaveEntry

        // Only faveItem decides equality and the hash, so entries that differ just in faved or
        // isTypeFilter are equal.
        if (faveItem != other.faveItem) return false

        return true
    }

    override fun hashCode(): Int {
        return faveItem.hashCode()
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<FaveEntry> = FaveEntryCreator()
    }
}
