/*
 * Wraps one Mask as a catalog entry and stores it in Serializer streams as a single nested Mask,
 * read back with Mask's class loader.
 */
package com.vk.dto.masks

import com.vk.core.serialize.Serializer

/**
 * One mask of the masks catalog, as the catalog is cached (MasksController).
 */
class MasksCatalogItem(val mask: Mask) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(mask)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MasksCatalogItem>() {
            // The !! fails on a null mask. mask cannot be null, so serializeTo always writes one.
            override fun createFromSerializer(s: Serializer) =
                MasksCatalogItem(s.readStreamParcelable<Mask>(Mask::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<MasksCatalogItem>(size)
        }
    }
}
