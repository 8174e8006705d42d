/*
 * A search screen built in code over the user's faved pages. On view creation it requests the
 * pages once (FaveGetPages(0, 100)). Each edit of the input then filters them by a
 * case-insensitive match in the owner's full name. Matches go to SearchAdapter, users before the
 * others, each with its matched span. The close button only reports false through onSearchState,
 * and the holder of that callback decides what follows.
 */
package com.vk.fave.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.api.fave.FaveGetPages
import com.vk.core.fragments.FragmentImpl
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.PageSearchRes
import com.vk.fave.fragments.holders.PageFullHolder
import com.vk.wall.post.ErrorConsumer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The search over the faved pages: the pages whose name holds the typed text, users first, then
 * communities, the found part highlighted; the close button ends the search (onSearchState(false)).
 */
class FaveSearchFragment : FragmentImpl() {

    /**
     * Set by whoever owns this fragment; while it is null, the close button does nothing.
     */
    var onSearchState: ((Boolean) -> Any?)? = null
    private val adapter = SearchAdapter()
    private var pages: List<FavePage> = emptyList()
    /**
     * The last trimmed query, kept so the search can run again when the pages arrive.
     */
    private var query = ""
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val bar = LinearLayout(context)
        val input = EditText(context)
        input.id = R.id.fave_search_input
        input.setHint(R.string.fave_search)
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = search(s.toString())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        bar.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(Button(context).also {
            it.id = R.id.fave_search_close
            it.setText(R.string.fave_search_close)
            it.setOnClickListener { onSearchState?.invoke(false) }
        })
        layout.addView(bar)
        val list = RecyclerView(context)
        list.id = R.id.fave_search_list
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addItemDecoration(SpacingDecoration(this))
        layout.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Text typed before the load finishes is searched against the empty list. The success
        // callback reruns the kept query so its matches then appear.
        loading = FaveGetPages(0, 100).toUiObservable().subscribe(Consumer { pages = it.pages; search(query) }, ErrorConsumer)
        return layout
    }

    override fun onDestroyView() {
        // Disposing stops the load's callback from running after the view is destroyed.
        loading?.dispose()
        super.onDestroyView()
    }

    private fun search(text: String) {
        query = text.trim()
        // An empty query shows nothing. The query "ell" in "Hello" starts at 1, which gives the
        // range (1, 4). Pages without an owner or name never match.
        val found = if (query.isEmpty()) emptyList() else pages.mapNotNull { page ->
            val start = page.owner?.rawFullName?.indexOf(query, ignoreCase = true) ?: -1
            if (start < 0) null else PageSearchRes(page, Pair(start, start + query.length), null)
        }
        // sortedBy is stable, so within each group the pages keep their loaded order.
        adapter.items = found.sortedBy { if (it.page.type == "user") 0 else 1 }
        adapter.notifyDataSetChanged()
    }

    /** The found pages; a group is the run of pages of one kind (users, communities). */
    class SearchAdapter : RecyclerView.Adapter<PageFullHolder>() {
        var items: List<PageSearchRes> = emptyList()

        private fun isUser(position: Int) = items[position].page.type == "user"

        /**
         * A group starts at index 0 or where the user/non-user kind differs from the previous row.
         * Out-of-range positions give false.
         */
        fun isFirstInGroup(position: Int) = position in items.indices && (position == 0 || isUser(position) != isUser(position - 1))

        /**
         * Mirrors isFirstInGroup but compares with the next row. Kinds user, user, group make rows
         * 1 and 2 last in their groups.
         */
        fun isLastInGroup(position: Int) = position in items.indices && (position == items.size - 1 || isUser(position) != isUser(position + 1))

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageFullHolder(parent)

        override fun onBindViewHolder(holder: PageFullHolder, position: Int) = holder.bindItem(items[position])
    }

    companion object {
        @JvmStatic
        fun getAdapter(fragment: FaveSearchFragment) = fragment.adapter
    }
}
