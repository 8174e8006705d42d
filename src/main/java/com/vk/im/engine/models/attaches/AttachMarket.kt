/*
 * Holds a marketplace item attached to a message: its ids, sync state, text fields, images and
 * url. It is saved by serializeTo and rebuilt by the private read, which CREATOR reaches through
 * the private constructor. Both methods therefore have to list the fields in the same order.
 * copyFrom gives a copy with its own ImageList, and equals and hashCode cover the same nine
 * fields.
 */
package com.vk.im.engine.models.attaches

import android.os.Parcel

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.ImageList

class AttachMarket : AttachWithId, WithPreview {

    override var localId: Int = 0
    override var syncState: AttachSyncState = AttachSyncState.DONE
    override var ownerId: Int = 0
    override var id: Int = 0
    var title: String = ""
    var description: String = ""
    var priceText: String = ""
    var images: ImageList = ImageList()
    var url: String = ""

    constructor()

    /**
     * Only CREATOR uses this constructor, and it replaces every default with a value from the
     * stream.
     */
    private constructor(serializer: Serializer) {
        read(serializer)
    }

    constructor(copyFrom: AttachMarket) {
        this.copyFrom(copyFrom)
    }

    // Field order must match writeToSerializer.
    private fun read(serializer: Serializer) {
        localId = serializer.readInt()
        syncState = AttachSyncState.fromInt(serializer.readInt())
        id = serializer.readInt()
        // If readString returns null, the !! throws a NullPointerException. serializeTo writes
        // only non-null String fields, so a stream it produced never has one.
        title = serializer.readString()!!
        description = serializer.readString()!!
        ownerId = serializer.readInt()
        priceText = serializer.readString()!!
        // The ImageList is read as a stream parcelable with ImageList's own class loader, then
        // cast back.
        images = serializer.readStreamParcelable<ImageList>(ImageList::class.java.classLoader)!! as ImageList
        url = serializer.readString()!!
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(localId)
        serializer.writeInt(syncState.value)
        serializer.writeInt(id)
        serializer.writeString(title)
        serializer.writeString(description)
        serializer.writeInt(ownerId)
        serializer.writeString(priceText)
        serializer.writeStreamParcelable(images)
        serializer.writeString(url)
    }

    fun copyFrom(market: AttachMarket) {
        localId = market.localId
        syncState = market.syncState
        id = market.id
        ownerId = market.ownerId
        title = market.title
        description = market.description
        priceText = market.priceText
        // The ImageList is copied so that later changes to one attach's images do not reach the
        // other. The String fields are immutable and can be shared.
        images = market.images.copy()
        url = market.url
    }

    /**
     * The link is rebuilt on every read from ownerId and id joined by an underscore, so ownerId -5
     * and id 7 give -5_7.
     */
    override val contentUrl: String get() {
        return "https://vk.com/market?w=product${ownerId}_$id"
    }

    /**
     * Returns a new empty ImageList on every call.
     */
    override fun getLocalPreview() = ImageList()

    /**
     * Returns the live list, so changes made through it change this attach.
     */
    fun getPreviewImages(): ImageList = images

    fun hasImages(): Boolean = images.isNotEmpty()

    /**
     * Leaves out title, description, images and url.
     */
    override fun toString(): String {
        return "AttachMarket(localId=$localId, syncState=$syncState, id=$id, ownerId=$ownerId, priceText='$priceText')"
    }

    override fun describeContents(): Int {
        return super<AttachWithId>.describeContents()
    }

    /**
     * The qualified super call picks AttachWithId's implementation. describeContents and isValid
     * do the same.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super<AttachWithId>.writeToParcel(dest, flags)
    }

    override fun isValid(): Boolean {
        return super<AttachWithId>.isValid()
    }

    override fun getPreview(): ImageList {
        return images
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttachMarket

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (ownerId != other.ownerId) return false
        if (priceText != other.priceText) return false
        if (images != other.images) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Folds the nine fields that equals compares with the usual factor of 31, so equal objects get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + id
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + priceText.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<AttachMarket> = object : Serializer.Creator<AttachMarket>() {
            override fun createFromSerializer(serializer: Serializer): AttachMarket? = AttachMarket(serializer)

            override fun newArray(size: Int): Array<AttachMarket?> = arrayOfNulls(size)
        }
    }
}
