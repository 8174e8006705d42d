/*
 * Provides a base screen for feed entry lists whose presenter is made by the subclass and driven
 * through the fragment's lifecycle: attach and create in onCreate, then onStart, onViewCreated,
 * onDetach and onDestroy. The view inflates a toolbar, a counters line and a paginated list, and
 * the list gets its adapter only after the presenter has seen the view created. A hideToolbar()
 * call is remembered in a flag, so it also takes effect when it comes before the view exists.
 */
package com.vk.newsfeed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.lists.RecyclerPaginatedView
import com.vk.newsfeed.a.EntriesListPresenter2
import com.vk.newsfeed.a.EntriesListView
import com.vk.newsfeed.presenters.EntriesListPresenter

/**
 * A screen listing feed entries over its presenter (createPresenter): a toolbar (hidden by
 * hideToolbar()), the counters of the user's top subscriptions, and the list (getAdapter()'s rows).
 */
abstract class EntriesListFragment<P : EntriesListPresenter> : BaseFragment(), EntriesListView {

    /**
     * Created on first use by createPresenter() and kept for the fragment's life, so the factory
     * runs only once.
     */
    val presenter: P by lazy { createPresenter() }

    var toolbar: Toolbar? = null
        private set

    private var list: RecyclerPaginatedView? = null
    private var countersView: TextView? = null
    private var toolbarHidden = false

    abstract fun createPresenter(): P

    open fun getAdapter(): RecyclerView.Adapter<*> = presenter.entriesAdapter

    open fun getRecyclerView(): RecyclerView? = list?.recyclerView

    /**
     * Null when the presenter does not implement EntriesListPresenter2.
     */
    open fun getListContract(): EntriesListPresenter2? = presenter as? EntriesListPresenter2

    open fun isTablet() = false

    /** The list goes to its top; false when the screen does nothing more on a second tap of its tab. */
    open fun onTabReselect(): Boolean {
        // Jumps without animation; before the view exists the list is null and nothing happens.
        list?.recyclerView?.scrollToPosition(0)
        return false
    }

    fun hideToolbar() {
        // The flag covers calls made before onCreateView, which reads it when building the
        // toolbar.
        toolbarHidden = true
        toolbar?.visibility = View.GONE
    }

    override fun getPaginatedView() = list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets the fragment before its own onCreate, so it can reach its view there.
        presenter.onFragmentAttached(this)
        presenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onFragmentStart(this)
    }

    override fun onDetach() {
        presenter.onDetach()
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.entries_list_fragment, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.newsfeed_toolbar).apply {
            setTitle(R.string.newsfeed_title)
            if (toolbarHidden) visibility = View.GONE
        }
        countersView = view.findViewById(R.id.newsfeed_counters)
        list = view.findViewById(R.id.newsfeed_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
        // Set after presenter.onViewCreated(), so the presenter prepares before the list binds any
        // row.
        list?.setAdapter(getAdapter())
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /** Each subscription with new posts: its name and their count (with "+" past the server's limit). */
    fun showCounters(counters: List<SubscriptionCounter>) {
        // Counters with zero new posts are dropped; for counts 3 and 0 only one entry shows, and
        // with none the line is hidden.
        val shown = counters.filter { it.count > 0 }
        countersView?.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
        // Each entry takes the owner's name, else the title, else an empty name, then its count,
        // with "+" when overflowed, for example "A 100+"; entries are joined with ", ".
        countersView?.text = getString(R.string.newsfeed_counters,
            shown.joinToString { "${it.owner?.name ?: it.title ?: ""} ${it.count}" + if (it.overflowed) "+" else "" })
    }
}
