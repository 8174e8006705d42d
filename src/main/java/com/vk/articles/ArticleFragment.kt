/*
 * Shows an article's page in a web view. The builder puts the full address in the arguments, and
 * the view loads it when it is created. open builds that address from the article's own one plus
 * each query parameter.
 */
package com.vk.articles

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.vk.articles.preload.QueryParameters
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.articles.Article
import com.vk.navigation.Navigator

/** An article's page: its address, with the query parameters, in a web view. */
class ArticleFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { loadUrl(arguments?.getString(KEY_URL)) }

    class Builder(url: String) : Navigator(ArticleFragment::class.java) {
        init {
            args.putString(KEY_URL, url)
        }
    }

    companion object {
        const val KEY_URL = "url"

        /**
         * An article with no url opens nothing. buildUpon keeps the address's own query, and
         * appendQueryParameter adds each pair after it, so a key already present is added again
         * rather than replaced.
         */
        fun open(context: Context, article: Article, queryParameters: QueryParameters? = null) {
            val uri = Uri.parse(article.url ?: return).buildUpon()
            queryParameters?.params?.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
            Builder(uri.toString()).open(context)
        }
    }
}
