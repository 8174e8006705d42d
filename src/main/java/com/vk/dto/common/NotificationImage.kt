package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONArray

/**
 * The picture of a notification, in the sizes the server sent ({url, width, height} objects).
 */
class NotificationImage(val image: Image) : Serializer.StreamParcelableAdapter() {

    /** The address of the narrowest size at least this wide (else the widest); null when empty. */
    fun getUrl(width: Int): String? = image.getImageByWidth(width)?.url

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationImage>() {
            override fun createFromSerializer(s: Serializer) =
                NotificationImage(s.readStreamParcelable<Image>(Image::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<NotificationImage>(size)
        }

        @JvmStatic
        fun parse(sizes: JSONArray?) = NotificationImage(Image(sizes))
    }
}
