/*
 * Builds an articles.getOwnerPublished request. The private constructor sets the sort, paging and
 * extended parameters, and one of the two factories adds the owner_id or domain that picks the
 * author. parse turns the answer into an ArticleListContainer of author, articles and total count.
 */
package com.vk.api.articles

import com.vk.api.base.ApiRequest
import com.vk.dto.articles.Article
import com.vk.dto.articles.ArticleAuthor
import com.vk.dto.articles.ArticleListContainer
import org.json.JSONObject

/**
 * A page of the articles an author published, by the author's id or short name, in the given
 * order ("date" or "rating").
 */
class ArticlesGetOwnerPublished private constructor(sortBy: String, offset: Int, count: Int) :
    ApiRequest<ArticleListContainer>("articles.getOwnerPublished") {

    init {
        param("sort_by", sortBy)
        param("offset", offset)
        param("count", count)
        param("extended", 1)
    }

    override fun parse(r: JSONObject): ArticleListContainer {
        val response = r.getJSONObject("response")
        val author = response.optJSONObject("author")?.let { ArticleAuthor.fromJson(it) }
        val items = response.optJSONArray("items")
        val articles = ArrayList<Article>()
        // A missing items array loops zero times, so the !! below is reached only when items is
        // non-null. Each article is parsed with no owner attached.
        for (i in 0 until (items?.length() ?: 0)) {
            articles.add(Article.fromJson(items!!.getJSONObject(i), null))
        }
        // The total is 0 when the answer has no count.
        return ArticleListContainer(author, articles, response.optInt("count"))
    }

    companion object {
        @JvmStatic
        fun byOwnerId(ownerId: Int, sortBy: String, offset: Int, count: Int) =
            ArticlesGetOwnerPublished(sortBy, offset, count).apply { param("owner_id", ownerId) }

        @JvmStatic
        fun byDomain(domain: String, sortBy: String, offset: Int, count: Int) =
            ArticlesGetOwnerPublished(sortBy, offset, count).apply { param("domain", domain) }
    }
}
