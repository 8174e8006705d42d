/*
 * Sends a subscribe click to the text-button handler when one is set, and otherwise to the
 * optional toggleSubscription callback.
 */
package com.vk.articles.author_page.ui

import android.view.View

internal class SubscribeClickHandler(private val outer: ArticleAuthorSubscribeView) : (View) -> Unit {
    override fun invoke(v: View) {
        if (outer.isTextButtonSet) {
            outer.onSubscribeClick()
        } else {
            outer.toggleSubscription?.invoke()
        }
    }
}
