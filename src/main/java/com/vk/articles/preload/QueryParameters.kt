/*
 * Collects string query parameters, such as ref and track code, and writes them through Serializer
 * as a count followed by key and value pairs. CREATOR reads them back in that same order.
 */
package com.vk.articles.preload

import com.vk.core.serialize.Serializer

class QueryParameters : Serializer.StreamParcelable {
    val params = mutableMapOf<String, String>()

    fun withRef(ref: String) = put("ref", ref)

    fun withTrackCode(trackCode: String) = put("track_code", trackCode)

    /**
     * Returns this, so calls can be chained. A repeated key overwrites the earlier value.
     */
    fun put(key: String, value: String) = apply { params[key] = value }

    override fun serializeTo(s: Serializer) {
        s.writeInt(params.size)
        params.entries.forEach {
            s.writeString(it.key)
            s.writeString(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<QueryParameters>() {
            override fun createFromSerializer(s: Serializer) =
                    QueryParameters().apply {
                        val size = s.readInt()
                        // The range is empty when size is 0. A null key or value read from the
                        // stream throws through the not-null assertion.
                        for (i in 0..size - 1) {
                            params[s.readString()!!] = s.readString()!!
                        }
                    }

            override fun newArray(i: Int) = arrayOfNulls<QueryParameters>(i)
        }
    }
}
