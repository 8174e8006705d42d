/*
 * Shows the discover feed as an entries list run by DiscoverFeedPresenter, created with true as
 * its second argument. The presenter reads its tab mode from the fragment arguments, is attached
 * in onAttach, and is asked to refresh on every resume. Subscriptions it hands over through
 * addDisposable are gathered here and all disposed of in onDestroy.
 */
package com.vk.discover

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dalsaza.lite.R
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.a.DiscoverFeedContract
import com.vk.newsfeed.presenters.DiscoverFeedPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The discover items' posts as a feed (DiscoverFeedPresenter), from the saved discover container. */
class DiscoverFeedFragment : EntriesListFragment<DiscoverFeedPresenter>(), DiscoverFeedContract.View {
    private val disposables = CompositeDisposable()

    override fun createPresenter() = DiscoverFeedPresenter(this, true)

    override fun getRecyclerPaginatedView() = paginatedView

    override fun scrollToPosition(position: Int) {
        getRecyclerView()?.scrollToPosition(position)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the mode is already set while the base class's creation
        // code runs.
        presenter.readTabMode(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.setTitle(R.string.menu_discover)
    }

    override fun onResume() {
        super.onResume()
        presenter.refreshIfNeeded()
    }

    override fun onDestroy() {
        // Disposing first stops pending results from reaching a fragment that is being destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
