/*
 * Holds an artist attachment as an immutable value, with preview images, a link derived from its
 * id, and binary round-tripping through Serializer. The private Serializer constructor reads
 * fields in exactly the order serializeTo writes them, and CREATOR hands that constructor to the
 * serialization framework. equals and hashCode cover all seven fields, so an artist and its
 * copy-constructor copy compare equal and hash alike.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList

class AttachArtist constructor(
    val id: String = "",
    val name: String = "",
    val thumbList: ImageList = ImageList(),
    val verified: Boolean = false,
    override val ownerId: Int = 0,
    override var localId: Int = 0,
    override var syncState: AttachSyncState = AttachSyncState.DONE
) : Attach, WithPreview {

    /**
     * Copies field by field; thumbList is passed on as the same ImageList reference, not a new
     * list.
     */
    constructor(from: AttachArtist) : this(from.id, from.name, from.thumbList, from.verified,
        from.ownerId, from.localId, from.syncState)

    /**
     * A null string or list in the stream fails here with a NullPointerException from the !!
     * operators, rather than producing an artist with missing fields.
     */
    private constructor(s: Serializer) : this(
        id = s.readString()!!,
        name = s.readString()!!,
        thumbList = s.readSerializable(ImageList::class.java.classLoader)!!,
        verified = s.readBoolean(),
        ownerId = s.readInt(),
        localId = s.readInt(),
        syncState = AttachSyncState.fromInt(s.readInt())
    )

    /**
     * Returns a fresh empty list on every call, so an artist never has a local preview.
     */
    override fun getLocalPreview(): ImageList {
        return ImageList()
    }

    override fun getPreview(): ImageList {
        return ImageList(thumbList)
    }

    /**
     * Derived from id alone, so two artists with the same id get the same link.
     */
    override val contentUrl: String get() = "https://vk.com/artist/$id"

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(name)
        s.writeSerializable(thumbList)
        s.writeBoolean(verified)
        s.writeInt(ownerId)
        s.writeInt(localId)
        // The enum is stored as its int value and rebuilt with AttachSyncState.fromInt on read.
        s.writeInt(syncState.value)
    }

    override val displayPreview: ImageList
        get() = super<WithPreview>.displayPreview

    override fun describeContents(): Int {
        return super<Attach>.describeContents()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is AttachArtist) return false

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (id != other.id) return false
        if (ownerId != other.ownerId) return false
        if (name != other.name) return false
        if (thumbList != other.thumbList) return false
        if (verified != other.verified) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + name.hashCode()
        result = 31 * result + thumbList.hashCode()
        result = 31 * result + verified.hashCode()
        return result
    }

    override fun toString(): String {
        // Leaves out name, thumbList and verified, so two unequal artists can print the same text.
        return "AttachArtist(localId=$localId, syncState=$syncState, id=$id, ownerId=$ownerId)"
    }

    companion object {

        @JvmField val CREATOR = object : Serializer.Creator<AttachArtist>() {
            override fun newArray(size: Int): Array<AttachArtist?> {
                return arrayOfNulls(size);
            }

            override fun createFromSerializer(s: Serializer): AttachArtist? {
                return AttachArtist(s);
            }
        };
    }
}
