/*
 * Supplies the list row that holds the author page's mutable sort type and uses the sort-line
 * layout.
 */
package com.vk.articles.author_page.b

import com.vk.articles.author_page.ArticleAuthorPageSortType
import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.R

class ArticleAuthorPageSortItem(var sortType: ArticleAuthorPageSortType) : RecyclerItem() {

    override fun getViewType() = R.layout.article_sort_line

    companion object
}
