/*
 * Shows music search suggestions and results in one scrolling list built from four merged
 * adapters: clear header, suggestions, results header and results. The model drives the list.
 * While the view is attached, a model listener calls refresh, which copies the model's suggestions
 * and results into the adapters and sets each header's state. Tapping any row reports the query to
 * suggestionsListener and then to the model, and the clear header wipes both the model and the
 * suggestion rows.
 */
package com.vk.music.search.suggestions

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.widget.LifecycleListener
import com.vk.lists.MergedAdapter
import com.vk.music.model.MusicSearchSuggestionModel
import com.vk.music.ui.search.adapters.MusicSearchSuggestionsHeaderAdapter
import com.vk.music.ui.search.adapters.SearchSuggestionsAdapter

@SuppressLint("ViewConstructor")
class MusicSearchSuggestionsContainer(
    context: Context,
    private val model: MusicSearchSuggestionModel
) : RecyclerView(context) {

    companion object {
        /**
         * These are header state values: a non-null object marks a header as having content and
         * null marks it empty.
         */
        private val PRESENT_MARKER = Any()
        private val EMPTY_MARKER = null
    }

    private val modelListener = ModelListener()

    private val clearHeader = MusicSearchSuggestionsHeaderAdapter(
        HeaderClickListener().let { listener -> View.OnClickListener { listener.clearAll() } }
    )
    private val resultsHeader = MusicSearchSuggestionsHeaderAdapter()

    private val suggestionsAdapter = SearchSuggestionsAdapter { query ->
        notifyQuery(query)
    }

    private val resultsAdapter = SearchSuggestionsAdapter { query ->
        notifyQuery(query)
    }

    var suggestionsListener: (String) -> Unit = {}

    init {
        // The merge order is the on-screen order, so each header sits directly above the rows it
        // labels.
        adapter = MergedAdapter.of(clearHeader, suggestionsAdapter, resultsHeader, resultsAdapter)
        layoutManager = LinearLayoutManager(context)
    }

    fun refresh() {
        suggestionsAdapter.setItems(model.suggestions())
        // Example: with no suggestions and two results, the clear header gets EMPTY_MARKER and the
        // results header gets PRESENT_MARKER.
        clearHeader.state = if (model.suggestions().isEmpty()) EMPTY_MARKER else PRESENT_MARKER
        resultsHeader.state = if (model.results().isNullOrEmpty()) EMPTY_MARKER else PRESENT_MARKER
        resultsAdapter.setItems(model.results())
        // A null results list triggers a reload but an empty one does not; when the reload
        // finishes, modelListener calls refresh again if the view is still attached.
        if (model.results() == null) {
            model.reload()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listener registration follows window attachment, so a detached view gets no refresh
        // callbacks.
        model.addListener(modelListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.removeListener(modelListener)
    }

    private fun notifyQuery(query: String) {
        suggestionsListener.invoke(query)

        // A fresh non-null object marks the clear header as having content as soon as a query is
        // chosen.
        clearHeader.state = Any()
        model.query(query)
    }

    private inner class ModelListener : MusicSearchSuggestionModel.MusicModelListener {
        override fun onRefreshFinished() {
            refresh()
        }
    }

    private inner class HeaderClickListener : LifecycleListener(), View.OnClickListener {
        override fun onClick(v: View) = Unit

        fun clearAll() {
            // Rather than waiting for a model refresh, this empties the suggestion rows and the
            // header state directly.
            model.clear()
            suggestionsAdapter.setItems(listOf())
            clearHeader.state = null
        }
    }
}
