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
import com.vk.dto.music.Section
import com.vk.music.view.LastReachedScrollListener

/**
 * The music catalogue search: a query, then the catalogue's sections for it (each section's title
 * with its tracks or playlists); scrolling to the end loads more sections.
 */
open class MusicSearchFragment : FragmentImpl(), MusicSearchModel.SearchObserver {

    protected lateinit var model: MusicSearchModelImpl
    private val adapter = SectionsAdapter()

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
        root.findViewById<View>(R.id.music_search_go).setOnClickListener {
            model.search(query.text.toString().trim())
            model.sectionsModel.reload()
        }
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

    private class LoadMoreListener(private val fragment: MusicSearchFragment) : LastReachedScrollListener.LastReachedListener {
        override fun onLastReached() {
            fragment.model.sectionsModel.loadMore()
        }
    }

    /** One row a section: its title, then its tracks' or playlists' titles. */
    private class SectionsAdapter : RecyclerView.Adapter<SectionHolder>() {
        private val sections = ArrayList<Section>()

        fun show(list: List<Section>) {
            sections.clear()
            sections.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = sections.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_search_section, parent, false))

        override fun onBindViewHolder(holder: SectionHolder, position: Int) {
            val section = sections[position]
            holder.title.text = section.title
            holder.items.text = (section.audios?.map { it.title } ?: section.playlists?.map { it.title } ?: emptyList()).joinToString("\n")
        }
    }

    private class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val items: TextView = view.findViewById(R.id.music_section_items)
    }
}
