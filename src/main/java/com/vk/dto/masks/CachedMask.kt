/*
 * Pairs a Mask with an int value and stores both in Serializer streams: first the mask as a nested
 * parcelable, then the value, read back in that order.
 */
package com.vk.dto.masks

import com.vk.core.serialize.Serializer

/**
 * A mask kept on the device with its value (MasksStorage).
 */
class CachedMask(val mask: Mask, val value: Int) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(mask)
        s.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CachedMask>() {
            // The !! requires a mask in the stream. mask is non-null, so streams written by
            // serializeTo hold one.
            override fun createFromSerializer(s: Serializer) =
                CachedMask(s.readStreamParcelable<Mask>(Mask::class.java.classLoader)!!, s.readInt())

            override fun newArray(size: Int) = arrayOfNulls<CachedMask>(size)
        }
    }
}
