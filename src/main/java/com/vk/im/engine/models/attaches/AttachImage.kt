/*
 * Models an image attachment that keeps two image lists, one from the server and one local, plus
 * id, album, owner, date, caption and alt text. An instance comes from the no-arg constructor,
 * from CREATOR, which calls readFrom on a Serializer, or from the copy constructor, which calls
 * copyFrom. readFrom must consume fields in exactly the order serializeTo writes them. A new field
 * therefore has to go at the same position in both, and also into copyFrom, equals and hashCode.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList

class AttachImage() : AttachWithId {

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<AttachImage> = object : Serializer.Creator<AttachImage>() {
            override fun createFromSerializer(s: Serializer): AttachImage {
                return AttachImage(s)
            }

            override fun newArray(size: Int): Array<AttachImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override var localId = 0

    override var syncState = AttachSyncState.DONE

    override var id = 0

    var albumId = 0

    override var ownerId = 0

    var date = 0L

    /**
     * Изображения с сервера.
     */
    var serverImageList = ImageList()

    /**
     * Локальные изображения.
     */
    var localImageList = ImageList()

    var caption = ""

    var altText = ""

    private constructor(serializer: Serializer) : this() {
        readFrom(serializer)
    }

    constructor(src: AttachImage) : this() {
        copyFrom(src)
    }

    private fun readFrom(s: Serializer) {
        localId = s.readInt()
        // syncState travels as its int value and is mapped back through fromInt.
        syncState = AttachSyncState.fromInt(s.readInt())
        id = s.readInt()
        albumId = s.readInt()
        ownerId = s.readInt()
        date = s.readLong()
        // Because of the !!, a missing image list in the stream throws instead of leaving the
        // default empty list in place.
        serverImageList = s.readStreamParcelable(ImageList::class.java.classLoader)!!
        localImageList = s.readStreamParcelable(ImageList::class.java.classLoader)!!
        caption = s.readString()!!
        altText = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        s.writeInt(syncState.value)
        s.writeInt(id)
        s.writeInt(albumId)
        s.writeInt(ownerId)
        s.writeLong(date)
        s.writeStreamParcelable(serverImageList)
        s.writeStreamParcelable(localImageList)
        s.writeString(caption)
        s.writeString(altText)
    }

    fun copyFrom(src: AttachImage) {
        localId = src.localId
        syncState = src.syncState
        id = src.id
        albumId = src.albumId
        ownerId = src.ownerId
        date = src.date
        // The image lists are taken through ImageList.copy() instead of assigning src's instances.
        // The strings and numbers are plain assignments.
        serverImageList = src.serverImageList.copy()
        localImageList = src.localImageList.copy()
        caption = src.caption
        altText = src.altText
    }

    /**
     * Joins ownerId and id with an underscore after the photo prefix. For example, ownerId 5 and
     * id 7 end in photo5_7, and a negative ownerId would appear as photo-5_7.
     */
    override val contentUrl get() = "https://vk.com/photo$ownerId" + '_' + id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachImage) return false

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (id != other.id) return false
        if (albumId != other.albumId) return false
        if (ownerId != other.ownerId) return false
        if (date != other.date) return false
        if (serverImageList != other.serverImageList) return false
        if (localImageList != other.localImageList) return false
        if (caption != other.caption) return false
        if (altText != other.altText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + id
        result = 31 * result + albumId
        result = 31 * result + ownerId
        result = 31 * result + date.hashCode()
        result = 31 * result + serverImageList.hashCode()
        result = 31 * result + localImageList.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + altText.hashCode()
        return result
    }

    fun getLocalImages(): ImageList {
        return localImageList
    }

    fun getImages(): ImageList {
        return serverImageList
    }

    /**
     * Returns whatever bestImage gives for the server list, which may be null. getLocalPreview
     * does the same for the local list.
     */
    fun getPreview(): Image? {
        return serverImageList.bestImage()
    }

    fun getLocalPreview(): Image? {
        return localImageList.bestImage()
    }

    /**
     * Goes through the copy constructor, so the result is a new instance filled by copyFrom.
     */
    override fun copy(): AttachImage {
        return AttachImage(this)
    }

    /**
     * True when the local list reports images, regardless of what the server list holds.
     */
    fun hasLocalImages(): Boolean {
        return localImageList.hasImages()
    }

    override fun toString(): String {
        return "AttachImage(localId=$localId, syncState=$syncState, id=$id, albumId=$albumId, ownerId=$ownerId, date=$date, " +
                "localImageList=$localImageList" +
                ")"
    }

}
