package com.vk.newsfeed

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.lists.RecyclerPaginatedView
import com.vk.newsfeed.a.EntriesListView
import com.vk.newsfeed.presenters.NewsfeedPresenter

/**
 * A section of the news feed (NewsfeedSectionBuilder's screen): the counters of the user's top
 * subscriptions, the feed's notification cards, then its posts, page by page. "hide_toolbar"
 * hides the toolbar; "list_id" picks the feed's list.
 */
class NewsfeedSectionFragment : BaseFragment(), EntriesListView {

    val presenter = NewsfeedPresenter(this)

    private var list: RecyclerPaginatedView? = null
    private var countersView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.init(arguments)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_section_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.newsfeed_toolbar)
        toolbar.setTitle(R.string.newsfeed_title)
        if (arguments?.getBoolean("hide_toolbar") == true) toolbar.visibility = View.GONE
        countersView = view.findViewById(R.id.newsfeed_counters)
        list = view.findViewById(R.id.newsfeed_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
        list?.setAdapter(presenter.adapter)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getPaginatedView() = list

    /** Each subscription with new posts: its name and their count (with "+" past the server's limit). */
    fun showCounters(counters: List<SubscriptionCounter>) {
        val shown = counters.filter { it.count > 0 }
        countersView?.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
        countersView?.text = getString(R.string.newsfeed_counters,
            shown.joinToString { "${it.owner?.name ?: it.title ?: ""} ${it.count}" + if (it.overflowed) "+" else "" })
    }
}
