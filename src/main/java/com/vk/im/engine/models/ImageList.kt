/*
 * Holds the sizes of one picture in a list of its own, copied from the one it is given, and writes
 * them through Serializer as a list of Image that CREATOR reads back. Equality and hash go by the
 * list's contents, so two lists with the same sizes in the same order are equal.
 */
package com.vk.im.engine.models

import com.vk.core.serialize.Serializer
import java.io.Serializable

/**
 * The sizes one picture comes in.
 */
class ImageList(images: List<Image> = emptyList()) : Serializer.StreamParcelableAdapter(), Serializable {

    /**
     * A new ArrayList, so later changes to the caller's list and to this one never reach each
     * other; copy() relies on this.
     */
    val images: ArrayList<Image> = ArrayList(images)

    constructor(from: ImageList) : this(from.images)

    fun copy(): ImageList = ImageList(this)

    fun hasImages(): Boolean = images.isNotEmpty()

    fun isNotEmpty(): Boolean = hasImages()

    fun isEmpty(): Boolean = !hasImages()

    /**
     * The largest size (by area), or null when there is none.
     */
    fun bestImage(): Image? = images.maxByOrNull { it.width.toLong() * it.height }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(images)
    }

    override fun equals(other: Any?) = other is ImageList && images == other.images

    override fun hashCode() = images.hashCode()

    override fun toString() = "ImageList(images=$images)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ImageList>() {
            override fun createFromSerializer(s: Serializer) = ImageList(s.readArrayList<Image>(Image::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<ImageList?> = arrayOfNulls(size)
        }
    }
}
