package com.vk.common.view

import com.vk.dto.newsfeed.entries.widget.Widget

/** The row kinds of community widgets: one per widget kind (text, list, table...). */
object WidgetViewFactory {
    private const val WIDGET = 40

    fun viewType(widget: Widget) = WIDGET + widget.widgetType
}
