package com.vk.newsfeed.items.posting.floating

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.SituationalSuggest
import com.vk.extensions.setVisible

/** The card pinned under the feed that offers the moment's suggestion; a tap closes it. */
class FloatingSuggestView(context: Context?) : FrameLayout(context) {

    private var presenter: Presenter? = null

    fun init() {
        addView(TextView(context).apply {
            setText(R.string.newsfeed_suggest)
            setBackgroundColor(0xFFFFFFFF.toInt())
            setPadding(24, 24, 24, 24)
        })
        setOnClickListener { presenter?.onClose() }
    }

    fun setPresenter(presenter: Presenter) {
        this.presenter = presenter
    }

    /** Shows the feed's suggestion while there is one and it has not been closed. */
    class Presenter(private val view: FloatingSuggestView) {
        private var closed = false

        fun onSuggest(suggest: SituationalSuggest?) = view.setVisible(suggest != null && !closed)

        fun onClose() {
            closed = true
            view.setVisible(false)
        }
    }
}
