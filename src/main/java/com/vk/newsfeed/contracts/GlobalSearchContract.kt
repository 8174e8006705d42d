package com.vk.newsfeed.contracts

import com.vk.newsfeed.a.NewsSearchView

interface GlobalSearchContract {

    /** The news search screen (NewsSearchFragment). */
    interface View : NewsSearchView
}
