package com.dalsaza.lite.api.models

import android.os.Parcel
import android.os.Parcelable

/** A kind of live stream the live videos list can be narrowed to; its id is the server's stream type. */
class StreamFilterItem(val id: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(id)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StreamFilterItem> {
            override fun createFromParcel(source: Parcel) = StreamFilterItem(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<StreamFilterItem>(size)
        }
    }
}
