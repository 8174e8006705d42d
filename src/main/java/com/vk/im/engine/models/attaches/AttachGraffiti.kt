/*
 * Models a graffiti image attachment with a remote image list, a local image list and a local
 * path, and exposes the best entry of each list as image and getLocalImage. Fields are mutable
 * defaults. readFromSerializer fills them for the Serializer constructor, and copyFrom fills them
 * for the copy constructor. The read order mirrors serializeTo exactly. getPreview and
 * getLocalPreview return the stored list instances rather than copies, and contentUrl depends only
 * on the remote list.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList

class AttachGraffiti() : AttachWithId, WithPreview {
    override var id: Int = 0

    override var ownerId: Int = 0
    override var localId: Int = 0
    override var syncState: AttachSyncState = AttachSyncState.DONE
    var imageList: ImageList = ImageList()
    var localImageList: ImageList = ImageList()
    var localPath: String = ""

    private constructor(s: Serializer) : this() {
        readFromSerializer(s)
    }

    constructor(copyFrom: AttachGraffiti) : this() {
        copyFrom(copyFrom)
    }

    private fun readFromSerializer(s: Serializer) {
        localId = s.readInt()
        syncState = AttachSyncState.fromInt(s.readInt())
        id = s.readInt()
        ownerId = s.readInt()
        // The ImageList class loader is passed for the nested serializable, and a null list in the
        // stream throws a NullPointerException from !!.
        imageList = s.readSerializable(ImageList::class.java.classLoader)!!
        localImageList = s.readSerializable(ImageList::class.java.classLoader)!!
        localPath = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        s.writeInt(syncState.value)
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeSerializable(imageList)
        s.writeSerializable(localImageList)
        s.writeString(localPath)
    }

    fun copyFrom(from: AttachGraffiti) {
        localId = from.localId
        syncState = from.syncState
        id = from.id
        ownerId = from.ownerId
        // The lists go through ImageList.copy(), while the ints, enum and string are assigned
        // directly.
        imageList = from.imageList.copy()
        localImageList = from.localImageList.copy()
        localPath = from.localPath
    }

    /**
     * Empty string when bestImage finds no image or the picked image has no url.
     */
    override val contentUrl: String
        get() {
            // Reading the property into a local lets the null check smart-cast it, which a
            // property with a custom getter cannot be, and calls bestImage only once.
            val image = image
            return if (image != null) (image.url ?: "") else ""
        }

    override fun copy(): AttachGraffiti {
        return AttachGraffiti(this)
    }

    /**
     * Picks from the local list. The image property, in contrast, picks from the remote list.
     */
    fun getLocalImage(): Image? {
        return localImageList.bestImage()
    }

    val image: Image?
        get() = imageList.bestImage()

    override fun getLocalPreview(): ImageList {
        // Returns the stored list itself, not a copy.
        return localImageList
    }

    override fun getPreview(): ImageList {
        return imageList
    }

    override fun canForward(): Boolean {
        // The super<AttachWithId> qualifier names the supertype whose default implementation runs.
        return super<AttachWithId>.canForward()
    }

    override fun describeContents(): Int {
        return super<AttachWithId>.describeContents()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttachGraffiti

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (id != other.id) return false
        if (ownerId != other.ownerId) return false
        // Both image lists are compared with ImageList's own equals.
        if (imageList != other.imageList) return false
        if (localImageList != other.localImageList) return false
        if (localPath != other.localPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + id
        result = 31 * result + ownerId
        result = 31 * result + imageList.hashCode()
        result = 31 * result + localImageList.hashCode()
        result = 31 * result + localPath.hashCode()
        return result
    }

    override fun toString(): String {
        // Leaves out imageList and localPath, so attachments differing only there print the same.
        return ("AttachGraffiti("
                + "localId=" + localId
                + ", syncState=" + syncState
                + ", id=" + id
                + ", ownerId=" + ownerId
                + ", localImageList=" + localImageList
                + ')')
    }

    companion object {

        @JvmField val CREATOR = object : Serializer.Creator<AttachGraffiti>() {
            override fun newArray(size: Int): Array<AttachGraffiti?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): AttachGraffiti? {
                return AttachGraffiti(s)
            }
        }
    }
}
