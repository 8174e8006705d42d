package com.vk.catalog.core.a

import android.graphics.Rect

/**
 * An adapter that tells its item decoration where separators go and what margins each item has.
 */
interface DecoratedAdapter {
    fun needsSeparator(position: Int): Boolean

    fun getDecorationRect(position: Int): Rect
}
