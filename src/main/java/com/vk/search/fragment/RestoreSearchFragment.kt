package com.vk.search.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.data.RecyclerItem
import com.vk.common.links.openProfile
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.core.view.ModernSearchView
import com.vk.dto.discover.search.SearchRestoreUserItem
import com.vk.lists.SimpleAdapter
import com.vk.search.holder.SearchRestoreUserHolder
import io.reactivex.functions.Consumer

/**
 * Фрагмент поиска пользователей с голосовым вводом
 */

class RestoreSearchFragment : FragmentImpl() {

    /**
     * The returned callback starts voice input when invoked. Invoking it does nothing to
     * searchView.
     */
    fun initSearchView(searchView: ModernSearchView): (() -> Unit)? {
        return InitSearchView2(this)
    }

    /**
     * Adapter for restore-search results. Every item must report viewType 0, otherwise
     * onCreateViewHolder throws.
     */
    private inner class RestoreSearchAdapter : SimpleAdapter<RecyclerItem, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                return SearchRestoreUserHolder(parent) { profile -> openProfile(profile.uid, true) }
            }
            // Any view type other than 0 ends up here.
            throw IllegalStateException("Unsupported view type")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = get(position)
            // The cast on the next line is only reached for a SearchRestoreUserHolder, which is
            // only created for view type 0.
            if (holder is SearchRestoreUserHolder) {
                holder.bind((item as SearchRestoreUserItem))
            }
        }

        override fun getItemViewType(position: Int): Int {
            return get(position).viewType()
        }
    }

    /**
     * Clears the search query on every emitted value. The value itself is ignored.
     */
    private class SearchViewClearConsumer(private val searchView: ModernSearchView) : Consumer<Any> {

        override fun accept(ignore: Any) {
            searchView.clearQuery()
        }
    }

    private class InitSearchView2(private val fragment: RestoreSearchFragment) : () -> Unit {

        override operator fun invoke() {
            startVoiceSearch()
        }

        /**
         * Falls back to a toast when voice input is not available, so the call never fails
         * silently.
         */
        fun startVoiceSearch() {
            if (VoiceUtils.isAvailable()) {
                VoiceUtils.startVoiceInputFromFragment(fragment)
            } else {
                ToastUtils.showToast(2131824520)
            }
        }
    }
}
