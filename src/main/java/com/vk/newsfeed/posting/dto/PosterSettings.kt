/*
 * Builds the poster settings from JSON: a list of categories plus Poster.Constants. It can also be
 * restored from a serializer stream through CREATOR. fromJson passes the shared base_path to each
 * category and keeps only categories that parse. serializeTo writes the categories list first and
 * the constants second, and CREATOR reads them back in that same order.
 */
package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.Poster
import java.util.Objects
import org.json.JSONObject

class PosterSettings(val categories: List<PosterConfigCategory>, val constants: Poster.Constants) : Serializer.StreamParcelableAdapter() {
    companion object PosterSettingsCompanion {
        fun fromJson(jo: JSONObject): PosterSettings {
            val categories = mutableListOf<PosterConfigCategory>(); jo.run {
                val basePath = optString("base_path")
                optJSONArray("categories").run {
                    length().also { length ->
                        for (i in 0 until length) {
                            val category = getJSONObject(i)
                            // Categories for which PosterConfigCategory.fromJson returns null are
                            // skipped, so the result can be shorter than the JSON array.
                            PosterConfigCategory.fromJson(category, basePath)?.let { categories.add(it) }
                        }
                    }
                }
            }
            val constants = jo.optJSONObject("constants").let { Poster.Constants.fromJson(it) }
            return PosterSettings(categories, constants)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<PosterSettings>() {
            // The stream must hold the list first and the constants second; a null list becomes
            // empty.
            override fun createFromSerializer(s: Serializer) = PosterSettings(
                    s.readArrayList(PosterConfigCategory::class.java.classLoader) ?: emptyList(),
                    s.readStreamParcelable(Poster.Constants::class.java.classLoader) as Poster.Constants)

            override fun newArray(i: Int): Array<PosterSettings?> = arrayOfNulls(i)
        }
    }

    /**
     * Categories are compared through their id-only equality, so lists whose ids match in the same
     * order count as equal.
     */
    override fun equals(other: Any?) = if (other is PosterSettings) constants == other.constants && categories == other.categories else false
    override fun hashCode() = Objects.hash(categories, constants)

    override fun serializeTo(serializer: Serializer) = serializer.run {
        writeList(categories)
        writeStreamParcelable(constants)
    }
}
