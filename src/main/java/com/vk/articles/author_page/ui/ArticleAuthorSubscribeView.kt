package com.vk.articles.author_page.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.extensions.onClick

/**
 * The author page's subscribe button. Unsubscribed (or, for a closed community, with no request
 * sent) it is a text button that asks to follow; otherwise it shows the state, and a tap undoes it.
 */
class ArticleAuthorSubscribeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    var isTextButtonSet = false
        private set

    /** Follows or unfollows the author; set by the screen. */
    var toggleSubscription: (() -> Unit)? = null

    init {
        onClick(SubscribeClickHandler(this))
    }

    fun setState(isClosed: Boolean, isSubscribed: Boolean, canSubscribe: Boolean) {
        isTextButtonSet = !isSubscribed && !(isClosed && canSubscribe)
        setText(when {
            isSubscribed -> R.string.article_author_subscribed
            isClosed && canSubscribe -> R.string.article_author_request_sent
            isClosed -> R.string.article_author_send_request
            else -> R.string.article_author_subscribe
        })
    }

    fun onSubscribeClick() {
        toggleSubscription?.invoke()
    }
}
