/*
 * Holds a record of two strings and two floats, and converts it to and from two forms. The first
 * is a positional Serializer stream, written by serializeTo and read back through CREATOR, which
 * calls the private stream constructor. The second is JSON, produced by toJson and parsed by
 * fromJson. Because the stream has no keys, any new field must be added in the same place in both
 * serializeTo and the stream constructor.
 */
package com.vk.dto.account

import com.vk.core.extensions.getStringOrDefault
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import org.json.JSONObject

class DownloadPattern(
    val type: String = "",
    val pattern: String = "",
    val probability: Float = 0.0F,
    val errorProbability: Float = 0.0F
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    // Reads the fields in the same order serializeTo writes them.
    private constructor(s: Serializer) : this(s.readString()!!, s.readString()!!, s.readFloat(), s.readFloat())

    /**
     * Missing keys fall back to empty strings and 0.0. JSON numbers are read as doubles and
     * narrowed to Float, so precision beyond Float is lost.
     */
    private constructor(json: JSONObject) : this(
        type = json.getStringOrDefault("type", ""),
        pattern = json.getStringOrDefault("pattern", ""),
        probability = json.optDouble("probability", 0.0).toFloat(),
        errorProbability = json.optDouble("error_probability", 0.0).toFloat()
    )

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(pattern)
        s.writeFloat(probability)
        s.writeFloat(errorProbability)
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("pattern", pattern)
            put("probability", probability)
            put("error_probability", errorProbability)
        }
    }

    /**
     * Equality covers all four fields, with the floats compared through compareTo rather than ==.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DownloadPattern) return false

        val that = o as DownloadPattern?

        return (type == that!!.type
                && pattern == that.pattern
                && probability.compareTo(that.probability) == 0
                && errorProbability.compareTo(that.errorProbability) == 0)
    }

    /**
     * Uses the same four fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + pattern.hashCode()
        result = 31 * result + probability.hashCode()
        result = 31 * result + errorProbability.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadPattern(type=$type, pattern=$pattern, probability=$probability, errorProbability=$errorProbability)"
    }


    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DownloadPattern>() {
            override fun createFromSerializer(s: Serializer): DownloadPattern {
                return DownloadPattern(s)
            }

            override fun newArray(size: Int): Array<DownloadPattern?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null object yields an instance with every default rather than null, so callers never
         * receive null.
         */
        fun fromJson(json: JSONObject?): DownloadPattern {
            return if (json == null) DownloadPattern() else DownloadPattern(json)
        }
    }
}
