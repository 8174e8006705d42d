package com.vk.common.widget

import com.dalsaza.lite.ui.recyclerview.Provider

/**
 * Tells where a row stands in its card: runs of rows between custom (spacer) rows form one card.
 */
class CardDecorationHelper(private val callback: Callback) {

    interface Callback : Provider {
        fun getCardDecorationType(position: Int): Int
        fun isCustomItem(position: Int): Boolean
    }

    fun getDecorationType(position: Int): Int {
        if (callback.isCustomItem(position)) return NONE
        val first = position == 0 || callback.isCustomItem(position - 1)
        val last = position == callback.item - 1 || callback.isCustomItem(position + 1)
        return when {
            first && last -> SINGLE
            first -> TOP
            last -> BOTTOM
            else -> MIDDLE
        }
    }

    companion object {
        const val NONE = 0
        const val TOP = 1
        const val MIDDLE = 2
        const val BOTTOM = 3
        const val SINGLE = 4
    }
}
