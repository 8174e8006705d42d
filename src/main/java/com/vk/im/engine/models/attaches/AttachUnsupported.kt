/*
 * An attachment that holds only a local id, a sync state and a private debug string, and whose
 * size is fixed at zero. It round-trips through Serializer: serializeTo writes the three fields,
 * and CREATOR rebuilds an instance through the private constructor, which reads them back in the
 * same order. Copying, equality, hashing and toString all use these same three fields, and the
 * Parcel methods defer to Attach.
 */
package com.vk.im.engine.models.attaches

import android.os.Parcel
import com.vk.core.serialize.Serializer

class AttachUnsupported : Attach {
    override var localId: Int = 0
    override var syncState: AttachSyncState = AttachSyncState.DONE
    /**
     * Constant zero; it is neither serialized nor copied.
     */
    override val size: Int = 0
    private var debug: String = ""

    /**
     * Reached only through CREATOR, to rebuild an instance from serialized data.
     */
    private constructor(serializer: Serializer) {
        this.readFromSerializer(serializer)
    }

    constructor(copyFrom: AttachUnsupported) {
        copyFrom(copyFrom)
    }

    constructor(debug: String) {
        this.debug = debug
    }

    /**
     * Must read in the exact order serializeTo writes (id, state value, debug), or every later
     * field is misread.
     */
    private fun readFromSerializer(s: Serializer) {
        localId = s.readInt()
        syncState = AttachSyncState.fromInt(s.readInt())
        // The !! throws if the stored debug string comes back null.
        debug = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(localId)
        // Stores the enum's int value, which AttachSyncState.fromInt maps back when reading.
        s.writeInt(syncState.value)
        s.writeString(debug)
    }

    val debugInfo: String
        get() = ""

    /**
     * Copies all three mutable fields; size is constant, so it needs no copying.
     */
    fun copyFrom(from: AttachUnsupported) {
        localId = from.localId
        syncState = from.syncState
        debug = from.debug
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AttachUnsupported
        if (localId != other.localId) return false
        if (syncState != other.syncState) return false
        if (debug != other.debug) return false

        return true
    }

    /**
     * Mixes the same fields equals compares, with multiplier 31, so equal instances get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = localId
        result = 31 * result + syncState.hashCode()
        result = 31 * result + debug.hashCode()
        return result
    }

    override fun toString(): String {
        return "AttachUnsupported(localId=$localId, syncState=$syncState, debug='$debug')"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<AttachUnsupported> = object : Serializer.Creator<AttachUnsupported>() {
            override fun createFromSerializer(s: Serializer): AttachUnsupported = AttachUnsupported(s)
            override fun newArray(size: Int): Array<AttachUnsupported?> = arrayOfNulls(size)
        }
    }

    //----------------------------------------------------------------------------------------------
    // Delegated functions
    //----------------------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return super.describeContents()
    }

    /**
     * Defers to Attach's default, which does not call serializeTo from this class.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

}
