package com.vk.wall.replybar

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.stickers.StickersView

/**
 * The reply line under a comments list.
 */
class ReplyBarView(context: Context) : LinearLayout(context) {

    private var presenter: ReplyBarPresenter? = null
    private var editText: EditText? = null

    fun getPresenter() = presenter

    /** The height the bar takes over the list: none when hidden. */
    fun getVisibleHeight() = if (visibility == View.VISIBLE) height else 0

    /**
     * Joins the bar to its presenter and text field, and adds its stickers button, which shows or
     * hides the sticker keyboard it gives back (for the screen to place under the bar).
     */
    fun bind(presenter: ReplyBarPresenter, editText: EditText): StickersView {
        this.presenter = presenter
        this.editText = editText
        val keyboard = StickersView(context, ReplyBarInputListener(this))
        keyboard.visibility = View.GONE
        addView(Button(context).also {
            it.id = R.id.comments_stickers
            it.setText(R.string.comments_stickers)
            it.setOnClickListener { keyboard.visibility = if (keyboard.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        }, 0)
        return keyboard
    }

    companion object {
        fun getEditText(bar: ReplyBarView) = bar.editText
    }
}
