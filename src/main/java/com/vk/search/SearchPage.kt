package com.vk.search

/**
 * A page of the search screens: it shows the results of the query it is given.
 */
interface SearchPage {
    fun setSearchQuery(query: String?)

    fun scrollToTop()
}
