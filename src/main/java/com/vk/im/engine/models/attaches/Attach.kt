package com.vk.im.engine.models.attaches

import android.os.Parcel
import com.vk.core.serialize.Serializer

/**
 * Something attached to a message. It is kept and copied through its Serializer form.
 */
interface Attach : Serializer.StreamParcelable {
    var localId: Int
    var syncState: AttachSyncState

    val ownerId: Int get() = 0

    /** Size in bytes of the attached file, 0 when it has none. */
    val size: Int get() = 0

    /** The address that opens the attach, empty when it has none. */
    val contentUrl: String get() = ""

    fun copy(): Attach = Serializer.copy(this)

    fun canForward(): Boolean = syncState == AttachSyncState.DONE

    fun isValid(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = serializeTo(Serializer.of(dest))
}
