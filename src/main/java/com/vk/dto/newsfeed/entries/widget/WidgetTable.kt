/*
 * Holds a table widget: column heads plus rows of cells, each row a list. It is built from the
 * server's JSON or from a Serializer. serializeTo writes the base Widget fields, the heads, then
 * the row count and each row, and the Serializer constructor reads them back in that same order.
 * Each cell and head type has its own creator for stream reading.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image

import org.json.JSONException
import org.json.JSONObject

class WidgetTable : Widget {
    /** The column heads, and the rows of cells ("head" and "body" of the server's object). */
    val head: ArrayList<HeadRowItem>
    val rows: ArrayList<ArrayList<RowItem>>

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json) {
        // A missing "head" array gives no heads; an element that is not an object throws
        // JSONException.
        val heads = json.optJSONArray("head")
        head = ArrayList()
        for (i in 0 until (heads?.length() ?: 0)) head.add(HeadRowItem(heads!!.getJSONObject(i)))
        val body = json.optJSONArray("body")
        rows = ArrayList()
        // Each "body" element is one row and is itself an array of cell objects. For example, [[a,
        // b], [c]] gives two rows, of two cells and one cell, since rows need not match in length.
        for (i in 0 until (body?.length() ?: 0)) {
            val cells = body!!.getJSONArray(i)
            rows.add(ArrayList((0 until cells.length()).map { RowItem(cells.getJSONObject(it)) }))
        }
    }

    /**
     * Mirrors serializeTo: base fields, then heads, then a row count and that many rows. A null
     * list read back becomes empty.
     */
    constructor(s: Serializer) : super(s) {
        head = s.readArrayList(HeadRowItem.CREATOR) ?: ArrayList()
        rows = ArrayList()
        for (i in 0 until s.readInt()) rows.add(s.readArrayList(RowItem.CREATOR) ?: ArrayList())
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeList(head)
        s.writeInt(rows.size)
        rows.forEach { s.writeList(it) }
    }

    class RowItem(val text: String?, val actionUrl: String?, val icon: Image?) : Serializer.StreamParcelableAdapter() {
        /**
         * text is empty when absent. actionUrl is null without an "action" object, while an
         * "action" lacking "url" throws JSONException. icon is made from the "icon" array only
         * when present.
         */
        @Throws(JSONException::class)
        constructor(data: JSONObject) : this(
            text = data.optString("text"),
            actionUrl = data.optJSONObject("action")?.getString("url"),
            icon = data.optJSONArray("icon")?.run(::Image)
        )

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
         * False both when there is no icon and when the Image reports itself empty.
         */
        fun hasIcon(): Boolean {
            return icon != null && !icon.isEmpty()
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<RowItem> = RowItemCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetTable>() {
            override fun createFromSerializer(s: Serializer) = WidgetTable(s)

            override fun newArray(size: Int) = arrayOfNulls<WidgetTable>(size)
        }
    }

    class HeadRowItem(val text: String?, val align: String?, val weight: Float) : Serializer.StreamParcelableAdapter() {

        /**
         * align defaults to left and weight to 0 when missing; align is kept as given, not checked
         * against the constants below.
         */
        constructor(data: JSONObject) : this(
            text = data.optString("text"),
            align = data.optString("align", ALIGN_LEFT),
            weight = data.optDouble("weight", 0.0).toFloat()
        )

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
