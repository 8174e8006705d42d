package com.vk.im.ui.components.bot_keyboard

import android.support.v7.widget.GridLayoutManager
import com.vk.im.engine.models.conversations.BotKeyboard

/** Each button takes one column; a last row that is not full is stretched over the width. */
internal class BotKeyboardSpanSizeLookup(private val keyboard: BotKeyboard) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val columns = keyboard.columnCount
        val lastRow = keyboard.buttons.size - keyboard.buttons.size % columns
        val inLastRow = keyboard.buttons.size - lastRow
        return if (position >= lastRow && inLastRow > 0 && columns % inLastRow == 0) columns / inLastRow else 1
    }
}
