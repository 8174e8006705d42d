/*
 * Builds the catalog screen from the catalog_fragment layout and forwards each lifecycle callback
 * to a page presenter. onCreateView has to run first: it sets root, which every view accessor
 * reads, and it creates the presenter from the saved cache. The presenter answers through
 * showSections or showError, which swap the pager and the error view. The sections list is shared
 * between the pager adapter and onSaveInstanceState. A SearchPresenter built here pages loadSearch
 * results into the search list.
 */
package com.vk.catalog.core.ui

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.Section
import com.vk.catalog.core.presenter.SearchPresenter
import com.vk.catalog.core.util.CatalogStateCache
import com.vk.core.fragments.FragmentImpl
import com.vk.lists.RecyclerPaginatedView
import io.reactivex.Observable

/**
 * Base of a catalog screen: a toolbar with the search field, one tab per section (each a page
 * made by [createSectionFragment]), and an error view with a retry button. A query sent from the
 * search field shows what [loadSearch] finds in place of the tabs; an emptied field shows the tabs.
 */
abstract class CatalogFragment : FragmentImpl(), CatalogContract.CatalogView {
    /**
     * Null until onCreateView, so every lifecycle forwarder uses a safe call.
     */
    private var presenter: CatalogContract.CatalogPageContract? = null
    /**
     * Holds the sections last given to showSections. The pager adapter reads count, ids and titles
     * from it, and onSaveInstanceState writes it out.
     */
    private var sections: List<Section<*>> = emptyList()
    /**
     * Set in onCreateView. Each get…View accessor looks its view up under root on every call, so
     * calling one before onCreateView throws.
     */
    private lateinit var root: View

    abstract fun createPresenter(s: CatalogStateCache): CatalogContract.CatalogPageContract

    abstract fun createSectionFragment(sectionId: String): FragmentImpl

    abstract fun createSearchView(view: RecyclerPaginatedView, searchPresenter: CatalogContract.SearchPresenter): CatalogContract.CatalogSearchContract

    /** A page of what the query finds, as a section; none by default. */
    open fun loadSearch(query: String, startFrom: String?): Observable<out Section<*>> = Observable.empty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.catalog_fragment, container, false)
        getToolbar().setNavigationOnClickListener { activity?.finish() }
        root.findViewById<View>(R.id.catalog_retry).setOnClickListener(RetryClickListener(this))
        getPager().adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // A page's fragment gets only the section id. Each page is made anew on every
            // showSections, because getItemPosition returns POSITION_NONE.
            override fun getItem(position: Int): Fragment = createSectionFragment(sections[position].id)

            override fun getCount(): Int = sections.size

            override fun getPageTitle(position: Int): CharSequence = sections[position].name

            /** Each page made anew when the sections come again, so a page shows its section as loaded last. */
            override fun getItemPosition(item: Any): Int = POSITION_NONE
        }
        getTabs().setupWithViewPager(getPager())
        root.findViewById<View>(R.id.catalog_refresh).setOnClickListener(RefreshClickListener(this))
        // After a restart the saved sections come back through the cache, with no new request.
        val cache = savedInstanceState?.getParcelable<CatalogStateCache>(STATE)
        // Without saved state the presenter starts from an empty cache: no sections, no query and
        // tab 0.
        presenter = createPresenter(cache ?: CatalogStateCache(emptyList(), null, null, null, 0))
        // Only the text comes back. The results list stays hidden and no search runs until an
        // editor action is sent again.
        cache?.query?.let { getSearchInput().setText(it) }
        val results = root.findViewById<RecyclerPaginatedView>(R.id.catalog_search_list)
        // A subclass that doesn't override loadSearch gets Observable.empty, so a search finds
        // nothing.
        val search = SearchPresenter(SearchPresenter.Loader { q, from -> loadSearch(q, from) }, results)
        search.setView(createSearchView(results, search))
        // Every editor action runs this, whatever its id, and returning true consumes it. The text
        // is trimmed, so "  cats " searches for "cats".
        getSearchInput().setOnEditorActionListener { input, _, _ ->
            val query = input.text.toString().trim()
            results.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
            getPager().visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
            // An empty query only swaps the views back. The previous results stay in the hidden
            // list.
            if (query.isNotEmpty()) search.search(query)
            true
        }
        return root
    }

    /**
     * Saves the sections, the search text and the current tab. The second and third fields are
     * written as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        @Suppress("UNCHECKED_CAST")
        outState.putParcelable(STATE, CatalogStateCache(sections as List<Section<out Block>>, null, null,
                getSearchInput().text.toString(), getPager().currentItem))
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        // The connectivity receiver is registered only while resumed. onPause unregisters it
        // before pausing the presenter, the reverse of this order.
        presenter?.registerConnectivityReceiver()
    }

    override fun onPause() {
        presenter?.unregisterConnectivityReceiver()
        presenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        presenter?.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Called by the presenter with loaded sections. Clearing the error view here is the only way
     * it is hidden again after showError.
     */
    override fun showSections(sections: List<Section<*>>) {
        this.sections = sections
        getErrorView().visibility = View.GONE
        // While a query's results show, they show alone.
        getPager().visibility = if (root.findViewById<View>(R.id.catalog_search_list).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        getPager().adapter?.notifyDataSetChanged()
    }

    /**
     * Leaves the tabs and the search list as they are; only the pager gives way to the error view.
     */
    override fun showError() {
        getPager().visibility = View.GONE
        getErrorView().visibility = View.VISIBLE
    }

    companion object {
        private const val STATE = "catalog_state"
    }

    fun getPresenter(): CatalogContract.CatalogPageContract? = presenter

    fun getSearchInput(): EditText = root.findViewById(R.id.catalog_search_input)

    fun getSearchContainer(): ViewGroup = root.findViewById(R.id.catalog_search_container)

    fun getAppBar(): AppBarLayout = root.findViewById(R.id.catalog_app_bar)

    fun getToolbar(): Toolbar = root.findViewById(R.id.catalog_toolbar)

    fun getTabs(): TabLayout = root.findViewById(R.id.catalog_tabs)

    fun getPager(): ViewPager = root.findViewById(R.id.catalog_pager)

    fun getErrorView(): View = root.findViewById(R.id.catalog_error)
}
