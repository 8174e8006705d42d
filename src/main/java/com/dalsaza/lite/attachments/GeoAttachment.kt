/*
 * Holds a place as its title, address, latitude and longitude, serialized field by field in that
 * order. open shows the place in whatever app takes a geo URI.
 */
package com.dalsaza.lite.attachments

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.dalsaza.lite.utils.L

/** A place a post was written at: its title, address and coordinates. */
class GeoAttachment(val title: String?, val address: String?, val latitude: Double, val longitude: Double) : Attachment() {

    /**
     * The order here must match the reads in createFromSerializer: two strings, then two doubles.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(address)
        s.writeDouble(latitude)
        s.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GeoAttachment>() {
            override fun createFromSerializer(s: Serializer) = GeoAttachment(s.readString(), s.readString(), s.readDouble(), s.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<GeoAttachment>(size)
        }

        /** The place on a map app; without one the tap is dropped. */
        fun open(context: Context, geo: GeoAttachment) {
            try {
                // Builds geo:lat,lng?q=title with the title URI-encoded, and an empty query when
                // the title is null; for example, 55.75, 37.62 and "Red Square" give
                // geo:55.75,37.62?q=Red%20Square.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${geo.latitude},${geo.longitude}?q=${Uri.encode(geo.title ?: "")}")))
            } catch (e: Exception) {
                L.d(e)
            }
        }
    }
}
