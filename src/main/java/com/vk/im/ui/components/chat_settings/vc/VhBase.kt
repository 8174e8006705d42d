/*
 * Base holder that styles each chat settings row by its place in a group. It sets the card corner
 * radius and the row margins, and every value switches on whether the list is scrolled down.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.vk.core.util.Screen
import com.vk.im.ui.R

/**
 * Base holder of the chat settings list; adjusts the card radius and margins
 * depending on the item's position in its group.
 */
open class VhBase(view: View) : RecyclerView.ViewHolder(view) {
    enum class Position {
        TOP, MIDDLE, BOTTOM, SINGLE
    }

    private val cardView: CardView? = view.findViewById(R.id.card_view)

    private fun dp(value: Float): Int = Screen.dp(value)

    fun updateMargins(position: Position, isListScrollDown: Boolean) {
        // Assumes the item sits in a RecyclerView; the margins are written straight into these
        // params.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // Rows whose layout has no card_view skip this; corners are 2dp when scrolled down and
        // square otherwise.
        cardView?.radius = (if (isListScrollDown) dp(2f) else 0).toFloat()

        val topMargin = if (isListScrollDown) dp(-10f) else dp(-5f)
        val bottomMargin = if (isListScrollDown) dp(10f) else dp(5f)
        val midMargin = if (isListScrollDown) dp(0f) else dp(-2f)

        // Every position gets the same negative top margin, which pulls the row up into the one
        // above; only the bottom margin differs. TOP and MIDDLE end with midMargin, BOTTOM and
        // SINGLE with bottomMargin, so a BOTTOM row while scrolled down gets top -10dp and bottom
        // 10dp, and while not scrolled gets -5dp and 5dp.
        when (position) {
            Position.TOP -> {
                params.setMargins(0, topMargin, 0, midMargin)
            }
            Position.MIDDLE -> {
                params.setMargins(0, topMargin, 0, midMargin)
            }
            Position.BOTTOM -> {
                params.setMargins(0, topMargin, 0, bottomMargin)
            }
            Position.SINGLE -> {
                params.setMargins(0, topMargin, 0, bottomMargin)
            }
        }
    }
}
