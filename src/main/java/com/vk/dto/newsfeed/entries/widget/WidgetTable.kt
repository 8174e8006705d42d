package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image

import org.json.JSONException
import org.json.JSONObject

class WidgetTable : Widget {
    class RowItem(val text: String?, val actionUrl: String?, val icon: Image?) : Serializer.StreamParcelableAdapter() {
        /**
         * A missing "text" gives an empty string. actionUrl is null without an "action" object,
         * but an "action" lacking "url" throws JSONException. icon is built only when an "icon"
         * array exists.
         */
        @Throws(JSONException::class)
        constructor(data: JSONObject) : this(
            text = data.optString("text"),
            actionUrl = data.optJSONObject("action")?.getString("url"),
            icon = data.optJSONArray("icon")?.run(::Image)
        )

        /**
         * Reads text, actionUrl, icon in the same order serializeTo writes them.
         */
        constructor(serializer: Serializer) : this(
            text = serializer.readString(),
            actionUrl = serializer.readString(),
            icon = serializer.readStreamParcelable(Image::class.java.classLoader) as Image?
        )

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(text)
            serializer.writeString(actionUrl)
            serializer.writeStreamParcelable(icon)
        }

        /**
         * An icon that is present but empty counts as no icon.
         */
        fun hasIcon(): Boolean {
            return icon != null && !icon.isEmpty()
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<RowItem> = RowItemCreator()
        }
    }

    class HeadRowItem(val text: String?, val align: String?, val weight: Float) : Serializer.StreamParcelableAdapter() {

        /**
         * Missing fields fall back: text to an empty string, align to ALIGN_LEFT, weight to 0.
         */
        constructor(data: JSONObject) : this(
            text = data.optString("text"),
            align = data.optString("align", ALIGN_LEFT),
            weight = data.optDouble("weight", 0.0).toFloat()
        )

        /**
         * Reads text, align, weight in the same order serializeTo writes them.
         */
        constructor(serializer: Serializer) : this(
            text = serializer.readString(),
            align = serializer.readString(),
            weight = serializer.readFloat()
        )

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(text)
            serializer.writeString(align)
            serializer.writeFloat(weight)
        }

        companion object {

            const val ALIGN_LEFT = "left"
            const val ALIGN_RIGHT = "right"
            const val ALIGN_CENTER = "center"

            @JvmField
            val CREATOR = object : Serializer.Creator<HeadRowItem>() {
                override fun createFromSerializer(serializer: Serializer): HeadRowItem {
                    return HeadRowItem(serializer)
                }

                override fun newArray(size: Int): Array<HeadRowItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
