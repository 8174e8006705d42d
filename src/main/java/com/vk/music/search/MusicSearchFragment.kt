/*
 * Runs catalogue searches and renders the results. The fragment owns a MusicSearchModelImpl,
 * passes each query to it, reloads its sections model, and redraws whenever the model reports
 * updated sections. Sections go into a MergedAdapter through one addSection call each, and the
 * shown list records which ones are already there, so later pages are appended rather than
 * rebuilt. The suggestions container is visible while no section is shown, and picking a
 * suggestion fills the query box and searches. The model is observed and active only between
 * onStart and onStop, and its state and the query survive recreation through the saved bundle.
 */
package com.vk.music.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.Section
import com.vk.lists.MergedAdapter
import com.vk.music.sections.MusicSectionsContainer
import com.vk.music.search.suggestions.MusicSearchSuggestionsContainer
import com.vk.music.view.LastReachedScrollListener

/**
 * The music catalogue search: a query, then the catalogue's sections for it (each section's title
 * with its tracks or playlists); scrolling to the end loads more sections.
 */
open class MusicSearchFragment : FragmentImpl(), MusicSearchModel.SearchObserver {

    protected lateinit var model: MusicSearchModelImpl
    private var sectionsAdapter = MergedAdapter()
    private val shown = ArrayList<Section>()
    private var list: RecyclerView? = null
    /** The searched and suggested queries, shown while no sections are. */
    private var suggestions: View? = null
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MusicSearchModelImpl()
        // The state is restored before onCreateView reads model.sectionsModel.sections, so a
        // recreated screen shows the sections it had before.
        savedInstanceState?.getBundle("model")?.let { model.restoreState(it) }
        savedInstanceState?.getString("query")?.let { query = it }
        // A suggestion opened from within the sections searches its text but, unlike the
        // suggestions list, does not fill the query box.
        model.sectionsModel.suggestionOpener = { search(it.text) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.music_search_fragment, container, false)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        ViewUtils.setNavigationIcon(toolbar, R.drawable.abc_ic_ab_back_material)
        toolbar.setTitle(R.string.music_catalog_title)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateUp(this) }
        val query = root.findViewById<EditText>(R.id.music_search_query)
        // The typed query is trimmed before the search; an empty query is still passed on.
        root.findViewById<View>(R.id.music_search_go).setOnClickListener { search(query.text.toString().trim()) }
        val list = root.findViewById<RecyclerView>(R.id.list)
        val layoutManager = LinearLayoutManager(inflater.context)
        list.layoutManager = layoutManager
        list.adapter = sectionsAdapter
        this.list = list
        val lastReached = LastReachedScrollListener(layoutManager, 2)
        lastReached.setOnLastReachedListener(LoadMoreListener(this))
        list.addOnScrollListener(lastReached)
        val suggestions = MusicSearchSuggestionsContainer(inflater.context, model.suggestionModel)
        suggestions.id = R.id.music_search_suggestions
        suggestions.suggestionsListener = { query.setText(it); search(it) }
        (root as ViewGroup).addView(suggestions, root.indexOfChild(list), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Refreshed once attached, so the model's answer reaches the list's listener.
        suggestions.post { suggestions.refresh() }
        this.suggestions = suggestions
        show(model.sectionsModel.sections)
        return root
    }

    override fun onStart() {
        super.onStart()
        model.addObserver(this)
        model.activate()
    }

    override fun onStop() {
        super.onStop()
        model.removeObserver(this)
        model.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle("model", model.saveState())
        outState.putString("query", query)
    }

    override fun onSectionsUpdated() {
        show(model.sectionsModel.sections)
    }

    override fun onQuerySuggested(query: String) {}

    private fun search(query: String) {
        this.query = query
        model.search(query)
        model.sectionsModel.reload()
    }

    /** Shows the sections (see MusicSectionsContainer.addSection); sections loaded after the shown ones are added. */
    private fun show(sections: List<Section>) {
        // The shown sections are kept only while the new list starts with the same objects,
        // compared by identity. For example, shown [A, B] with new [A, B, C] appends C, while new
        // [A, D] or [A] rebuilds everything in a fresh adapter.
        if (sections.size < shown.size || shown.indices.any { shown[it] !== sections[it] }) {
            shown.clear()
            sectionsAdapter = MergedAdapter()
            list?.adapter = sectionsAdapter
        }
        for (section in sections.drop(shown.size)) {
            MusicSectionsContainer.addSection(sectionsAdapter, section, model.sectionsModel, query)
            shown.add(section)
        }
        // Suggestions are visible only while no section is shown, for example before the first
        // search or when a search returns no sections.
        suggestions?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    private class LoadMoreListener(private val fragment: MusicSearchFragment) : LastReachedScrollListener.LastReachedListener {
        override fun onLastReached() {
            fragment.model.sectionsModel.loadMore()
        }
    }
}
