/*
 * Shows a search field above a list of users and keeps the list in step with the query. Each query
 * change goes through switchMap, either to a users.search list request or to an empty list when
 * the query is blank. The result then replaces all adapter items on the main thread. The voice
 * button starts speech input through InitSearchView2, and onActivityResult puts the recognised
 * text into the same field; tapping a row opens that user's profile.
 */
package com.vk.search.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.data.VKList
import com.vk.common.recycler.RecyclerItem
import com.vk.common.links.openProfile
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.core.view.ModernSearchView
import com.vk.dto.discover.search.SearchRestoreUserItem
import com.vk.lists.SimpleAdapter
import com.vk.extensions.bindToFragment
import com.vk.search.holder.SearchRestoreUserHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Фрагмент поиска пользователей с голосовым вводом
 */

class RestoreSearchFragment : FragmentImpl() {

    /**
     * Kept so onActivityResult can reach the field; it is null until onCreateView has run, and a
     * voice result arriving then is dropped by the safe call.
     */
    private var searchView: ModernSearchView? = null

    /**
     * Created with the fragment; every result replaces its whole item list through setAllItems.
     */
    private val adapter = RestoreSearchAdapter()

    /**
     * The search field above the users found (users.search) for its query; the field's voice
     * button runs the callback of [initSearchView].
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val searchView = ModernSearchView(inflater.context)
        searchView.setOnVoiceInputListener(initSearchView(searchView))
        this.searchView = searchView
        val list = RecyclerView(inflater.context)
        list.id = R.id.search_restore_list
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        // switchMap disposes the request of an older query when a newer one arrives, so only the
        // latest results reach the list; a blank query such as three spaces clears the list with
        // an empty VKList and makes no request. bindToFragment ties the subscription to the
        // fragment.
        searchView.queryChanges()
                .switchMap { query -> if (query.isBlank()) Observable.just(VKList<UserProfile>()) else findUsers(query.toString()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ users -> adapter.setAllItems(users.map { SearchRestoreUserItem(it) }) }, ErrorLoggingConsumer)
                .bindToFragment(this)
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(searchView)
        layout.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return layout
    }

    /**
     * Failures are logged and turned into an empty list; without onErrorReturnItem an error would
     * end the outer queryChanges stream and later typing would no longer search.
     */
    private fun findUsers(query: String): Observable<VKList<UserProfile>> =
            ListAPIRequest<UserProfile>("users.search", JsonParser { UserProfile(it) }).param("q", query).toObservable()
                    .doOnError(ErrorLoggingConsumer).onErrorReturnItem(VKList())

    /**
     * The recogniser's best match becomes the query.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        VoiceUtils.extractSpeechResult(requestCode, resultCode, data)?.let { searchView?.setQuery(it) }
    }

    /**
     * Returns a new InitSearchView2 holding this fragment, which it hands to VoiceUtils when
     * invoked.
     */
    fun initSearchView(searchView: ModernSearchView): (() -> Unit)? {
        return InitSearchView2(this)
    }

    private inner class RestoreSearchAdapter : SimpleAdapter<RecyclerItem, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only view type 0 is supported, and items report their type through getItemViewType;
            // any other type throws. A row tap opens the profile's uid.
            if (viewType == 0) {
                return SearchRestoreUserHolder(parent) { profile -> openProfile(profile.uid, true) }
            }
            throw IllegalStateException("Unsupported view type")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = get(position)
            if (holder is SearchRestoreUserHolder) {
                // An item whose holder is a SearchRestoreUserHolder must be a
                // SearchRestoreUserItem; any other item type there fails the cast.
                holder.bind((item as SearchRestoreUserItem))
            }
        }

        override fun getItemViewType(position: Int): Int {
            return get(position).viewType
        }
    }

    private class SearchViewClearConsumer(private val searchView: ModernSearchView) : Consumer<Any> {

        /**
         * The emitted value is ignored; any emission clears the query.
         */
        override fun accept(ignore: Any) {
            searchView.clearQuery()
        }
    }

    private class InitSearchView2(private val fragment: RestoreSearchFragment) : () -> Unit {

        override operator fun invoke() {
            startVoiceSearch()
        }

        fun startVoiceSearch() {
            // When voice input is unavailable, a toast is shown instead of starting recognition.
            if (VoiceUtils.isAvailable()) {
                VoiceUtils.startVoiceInputFromFragment(fragment)
            } else {
                ToastUtils.showToast(2131824520)
            }
        }
    }
}
