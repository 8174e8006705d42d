/*
 * Models a recorded voice message attachment: server id and owner, duration, a waveform byte
 * array, remote and preview urls, and paths to local copies. State lives in mutable fields. The
 * Serializer constructor and the copy constructor both start from the no-arg defaults, then fill
 * every field through readFromSerializer or copyFrom. readFromSerializer must consume fields in
 * the same order serializeTo writes them, starting with localId and syncState. copy, equals and
 * hashCode treat the waveform by content, not by array identity.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer
import java.util.Arrays

class AttachAudioMsg() : AttachWithId {
    override var id: Int = 0

    override var ownerId: Int = 0
    override var localId: Int = 0
    override var syncState = AttachSyncState.DONE
    var duration: Int = 0
    var waveForm: ByteArray = byteArrayOf()
    var url: String = ""
    var previewUrl: String = ""
    var localFile: String = ""
    var localPreviewFile: String = ""

    private constructor(s: Serializer) : this() {
        readFromSerializer(s)
    }

    /**
     * copy() uses this constructor, and the result shares no waveform array with its source.
     */
    constructor(copyFrom: AttachAudioMsg) : this() {
        copyFrom(copyFrom)
    }

    private fun readFromSerializer(s: Serializer) {
        localId = s.readInt()
        syncState = AttachSyncState.fromInt(s.readInt())
        id = s.readInt()
        ownerId = s.readInt()
        duration = s.readInt()
        // A null byte array or string in the stream fails here with a NullPointerException from
        // !!.
        waveForm = s.readByteArray()!!
        url = s.readString()!!
        previewUrl = s.readString()!!
        localFile = s.readString()!!
        localPreviewFile = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        // syncState is written as its int value so fromInt in readFromSerializer can rebuild it.
        s.writeInt(syncState.value)
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeInt(duration)
        s.writeByteArray(waveForm)
        s.writeString(url)
        s.writeString(previewUrl)
        s.writeString(localFile)
        s.writeString(localPreviewFile)
    }

    fun copyFrom(from: AttachAudioMsg) {
        localId = from.localId
        syncState = from.syncState
        id = from.id
        ownerId = from.ownerId
        duration = from.duration
        // Makes a fresh array of the same length, so later writes into one message's waveform
        // bytes do not appear in the other.
        waveForm = Arrays.copyOf(from.waveForm, from.waveForm.size)
        url = from.url
        previewUrl = from.previewUrl
        localFile = from.localFile
        localPreviewFile = from.localPreviewFile
    }

    /**
     * Only the remote url is used here; localFile is not consulted.
     */
    override val contentUrl: String
        get() = url

    override fun copy(): AttachAudioMsg {
        return AttachAudioMsg(this)
    }

    override fun canForward(): Boolean {
        return super.canForward()
    }

    override fun describeContents(): Int {
        return super.describeContents()
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttachAudioMsg

        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (id != other.id) return false
        if (ownerId != other.ownerId) return false
        if (duration != other.duration) return false
        // Arrays.equals compares the bytes; == on a ByteArray would match only the same array
        // instance.
        if (!Arrays.equals(waveForm, other.waveForm)) return false
        if (url != other.url) return false
        if (previewUrl != other.previewUrl) return false
        if (localFile != other.localFile) return false
        if (localPreviewFile != other.localPreviewFile) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + id
        result = 31 * result + ownerId
        result = 31 * result + duration
        // Arrays.hashCode is content-based like the equals check above, so equal waveforms hash
        // alike.
        result = 31 * result + Arrays.hashCode(waveForm)
        result = 31 * result + url.hashCode()
        result = 31 * result + previewUrl.hashCode()
        result = 31 * result + localFile.hashCode()
        result = 31 * result + localPreviewFile.hashCode()
        return result
    }

    override fun toString(): String {
        // Omits url and previewUrl but prints the whole waveform byte by byte, so a long recording
        // gives a long string.
        return ("AttachAudioMsg("
                + "localId=" + localId
                + ", syncState=" + syncState
                + ", id=" + id
                + ", ownerId=" + ownerId
                + ", duration=" + duration
                + ", waveForm=" + Arrays.toString(waveForm)
                + ", localFile='" + localFile + '\''
                + ')')
    }

    companion object {

        @JvmField val CREATOR = object : Serializer.Creator<AttachAudioMsg>() {
            override fun newArray(size: Int): Array<AttachAudioMsg?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): AttachAudioMsg? {
                return AttachAudioMsg(s)
            }
        }
    }
}
