/*
 * Builds the tabbed search screen in code: a search field, a tab strip and a pager whose pages
 * PagesAdapter creates from the tabs list. The typed text is kept in query. A new query and a
 * change of page both call runQuery. runQuery finds the page shown among the child fragments by
 * the position stored in its arguments, then hands that page the query.
 */
package com.vk.search.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.core.view.ModernSearchView
import com.vk.search.SearchPage

/**
 * The tabbed search: all, people (with its filters) and music pages under one search field; the
 * query runs on the page shown, and on each page again when it is shown.
 */
class DiscoverSearchFragment : FragmentImpl() {

    /**
     * Each tab pairs a title resource with a factory for its page. The order here is the pager's
     * order, and the KEY_PAGE values written by getItem rely on it.
     */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
            R.string.search_tab_all to { AllSearchFragment() },
            R.string.search_tab_people to { ParameterizedSearchFragment() },
            R.string.search_tab_music to DiscoverSearchMusicTab)

    /**
     * The last text typed. It starts empty, so no page is searched until the user types something
     * that is not blank.
     */
    private var query = ""
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val searchView = ModernSearchView(context)
        val tabLayout = TabLayout(context)
        val pager = ViewPager(context)
        pager.id = R.id.search_pager
        pager.adapter = PagesAdapter(this)
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = runQuery()
        })
        this.pager = pager
        searchView.queryChanges().subscribe {
            query = it.toString()
            runQuery()
        }
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(searchView)
        layout.addView(tabLayout)
        layout.addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return layout
    }

    /** The page shown, once its view is there, runs the query. */
    private fun runQuery() {
        val pager = pager ?: return
        // A fragment whose arguments lack KEY_PAGE reads -1, which never matches a pager position,
        // so it is skipped.
        val page = childFragmentManager.fragments.firstOrNull { it.arguments?.getInt(KEY_PAGE, -1) == pager.currentItem }
        // A blank query is not passed on, so clearing the field leaves the page with its last
        // results. A page whose view is not created yet is skipped too.
        if (page is SearchPage && page.view != null && query.isNotBlank()) page.setSearchQuery(query)
    }

    private class PagesAdapter(private val host: DiscoverSearchFragment) : FragmentPagerAdapter(host.childFragmentManager) {
        override fun getCount() = host.tabs.size

        override fun getItem(position: Int): Fragment = host.tabs[position].second().also {
            it.arguments = (it.arguments ?: Bundle()).apply {
                putInt(KEY_PAGE, position)
                // The query as it stands when the page is made is stored under "query" in the
                // page's arguments.
                putString("query", host.query)
            }
        }

        override fun getPageTitle(position: Int): CharSequence = host.getString(host.tabs[position].first)
    }

    private companion object {
        const val KEY_PAGE = "search_page"
    }
}
