package com.vk.music.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.dto.music.Section
import com.vk.music.sections.types.MusicSectionSuggestionHolder
import com.vk.music.view.LastReachedScrollListener

/**
 * The music catalogue search: a query, then the catalogue's sections for it (each section's title
 * with its tracks or playlists); scrolling to the end loads more sections.
 */
open class MusicSearchFragment : FragmentImpl(), MusicSearchModel.SearchObserver {

    protected lateinit var model: MusicSearchModelImpl
    private val adapter = SectionsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MusicSearchModelImpl()
        savedInstanceState?.getBundle("model")?.let { model.restoreState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.music_search_fragment, container, false)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        ViewUtils.setNavigationIcon(toolbar, R.drawable.abc_ic_ab_back_material)
        toolbar.setTitle(R.string.music_catalog_title)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateUp(this) }
        val query = root.findViewById<EditText>(R.id.music_search_query)
        root.findViewById<View>(R.id.music_search_go).setOnClickListener { search(query.text.toString().trim()) }
        val list = root.findViewById<RecyclerView>(R.id.list)
        val layoutManager = LinearLayoutManager(inflater.context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        val lastReached = LastReachedScrollListener(layoutManager, 2)
        lastReached.setOnLastReachedListener(LoadMoreListener(this))
        list.addOnScrollListener(lastReached)
        adapter.show(model.sectionsModel.sections)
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
    }

    override fun onSectionsUpdated() {
        adapter.show(model.sectionsModel.sections)
    }

    override fun onQuerySuggested(query: String) {}

    private fun search(query: String) {
        adapter.query = query
        model.search(query)
        model.sectionsModel.reload()
    }

    private class LoadMoreListener(private val fragment: MusicSearchFragment) : LastReachedScrollListener.LastReachedListener {
        override fun onLastReached() {
            fragment.model.sectionsModel.loadMore()
        }
    }

    /**
     * One row a section: its title, then its tracks' or playlists' titles; a suggestions section is
     * its suggested query (its title), which searches for it when tapped.
     */
    private class SectionsAdapter(private val fragment: MusicSearchFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val sections = ArrayList<Section>()
        var query = ""

        fun show(list: List<Section>) {
            sections.clear()
            sections.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = sections.size

        override fun getItemViewType(position: Int) = if (sections[position].type == Section.Type.suggestions_smart) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == 1)
            MusicSectionSuggestionHolder(parent) { fragment.search(it.text) }
        else SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_search_section, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val section = sections[position]
            if (holder is MusicSectionSuggestionHolder) {
                holder.bind(MusicSearchSuggestions(section.title, null).also { it.query = query }, position)
                return
            }
            holder as SectionHolder
            holder.title.text = section.title
            holder.items.text = (section.audios?.map { it.title } ?: section.playlists?.map { it.title } ?: emptyList()).joinToString("\n")
        }
    }

    private class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val items: TextView = view.findViewById(R.id.music_section_items)
    }
}
