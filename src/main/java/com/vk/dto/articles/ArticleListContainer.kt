package com.vk.dto.articles

/**
 * A page of an author's articles, with the author and the count of all their articles.
 */
class ArticleListContainer(val author: ArticleAuthor?, val articles: List<Article>, val count: Int)
