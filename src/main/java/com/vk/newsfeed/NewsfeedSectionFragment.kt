package com.vk.newsfeed

import android.os.Bundle
import com.vk.newsfeed.presenters.NewsfeedPresenter

/**
 * A section of the news feed (NewsfeedSectionBuilder's screen): the counters of the user's top
 * subscriptions, the feed's notification cards, then its posts, page by page. "hide_toolbar"
 * hides the toolbar; "list_id" picks the feed's list.
 */
class NewsfeedSectionFragment : EntriesListFragment<NewsfeedPresenter>() {

    override fun createPresenter() = NewsfeedPresenter(this)

    override fun getAdapter() = presenter.adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter.init(arguments)
        super.onCreate(savedInstanceState)
        if (arguments?.getBoolean("hide_toolbar") == true) hideToolbar()
    }
}
