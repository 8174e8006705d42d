package com.vk.dto.discover.search

/** A frequent search of the news (a hashtag of the posts); a tap searches it. */
class SearchNewsTrend(val query: String)
