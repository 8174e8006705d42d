package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer

class RowItemCreator : Serializer.Creator<WidgetTable.RowItem>() {
    // RowItem's Serializer constructor owns the field read order.
    override fun createFromSerializer(s: Serializer) = WidgetTable.RowItem(s)

    override fun newArray(size: Int) = arrayOfNulls<WidgetTable.RowItem>(size)
}
