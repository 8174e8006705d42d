package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/**
 * A story made on the device: its local file and the story it replies to (0 when none); once
 * uploaded, the story's id, owner and access key.
 */
class AttachStory(var localFile: String = "", var parentOwnerId: Int = 0, var parentId: Int = 0) : AttachWithId {
    override var id: Int = 0
    override var ownerId: Int = 0
    var accessKey: String = ""
    override var localId: Int = 0
    override var syncState = AttachSyncState.DONE

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        s.writeInt(syncState.value)
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(accessKey)
        s.writeString(localFile)
        s.writeInt(parentOwnerId)
        s.writeInt(parentId)
    }

    companion object {
        /** Reads what serializeTo writes, in its order. */
        @JvmField
        val CREATOR = object : Serializer.Creator<AttachStory>() {
            override fun createFromSerializer(s: Serializer): AttachStory {
                val localId = s.readInt()
                val syncState = AttachSyncState.fromInt(s.readInt())
                val id = s.readInt()
                val ownerId = s.readInt()
                val accessKey = s.readString()!!
                return AttachStory(s.readString()!!, s.readInt(), s.readInt()).also {
                    it.localId = localId
                    it.syncState = syncState
                    it.id = id
                    it.ownerId = ownerId
                    it.accessKey = accessKey
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<AttachStory>(size)
        }
    }
}
