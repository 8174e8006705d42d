package com.vk.articles.author_page

import android.content.Context
import com.vk.dto.articles.Article
import com.vk.dto.articles.ArticleAuthor
import com.vk.dto.articles.ArticleListContainer
import com.vk.lists.PaginationHelper

/**
 * The author page: a user's or a community's articles, page by page in the chosen order, with a
 * button to subscribe to the author.
 */
interface ArticleAuthorPageContract {

    interface View {
        fun getViewContext(): Context

        /** Builds the helper on the list; the first page is asked for at once. */
        fun setupPagination(builder: PaginationHelper.Builder): PaginationHelper

        fun showPage(container: ArticleListContainer, refresh: Boolean, helper: PaginationHelper)

        fun showLoadError(error: Throwable)

        fun clearList()

        fun onArticleUpdated(article: Article)

        fun updateSubscribeButton(isClosed: Boolean, isSubscribed: Boolean, canSubscribe: Boolean)

        fun onSubscribeError(error: Throwable?)
    }

    interface Presenter {
        var ownerId: Int?
        var domain: String?
        var author: ArticleAuthor?
        var sortType: ArticleAuthorPageSortType

        fun changeSortType(type: ArticleAuthorPageSortType)

        fun toggleSubscription()

        fun start()

        fun stop()
    }
}
