package com.vk.articles.author_page

/**
 * The order of an author's articles: newest first, or most read first.
 */
enum class ArticleAuthorPageSortType {
    DATE,
    RATING
}
