package com.vk.music.sections

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.dto.music.Section
import com.vk.lists.MergedAdapter
import com.vk.music.sections.types.MusicSectionAdapter
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.adapter.ViewAdapter

/**
 * The sections of a model in a list, each below its title row, under a toolbar with the artist's
 * name that the artist page shows as its header collapses. The model is active while the list is
 * attached; the list's end loads more sections.
 */
@SuppressLint("ViewConstructor")
class MusicSectionsContainer private constructor(context: Context, private val model: MusicSectionsModel) :
    FrameLayout(context), MusicSectionsModel.SectionsListener, LastReachedScrollListener.LastReachedListener {

    private val adapter = MergedAdapter()
    private val toolbar = Toolbar(context)

    init {
        val list = RecyclerView(context)
        list.id = R.id.list
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(LastReachedScrollListener(layoutManager, 2).apply { setOnLastReachedListener(this@MusicSectionsContainer) })
        addView(list)
        toolbar.id = R.id.music_artist_sections_toolbar
        toolbar.setBackgroundResource(android.R.color.white)
        toolbar.alpha = 0f
        toolbar.visibility = View.INVISIBLE
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.music_artist_toolbar_offset)))
        onSectionsChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.addListener(this)
        model.activate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.removeListener(this)
        model.deactivate()
    }

    override fun onSectionsChanged() {
        adapter.removeAllAdapters()
        model.sections.forEach { addSection(adapter, it, model, "") }
        toolbar.title = model.sections.firstNotNullOfOrNull { it.artist }?.name
    }

    override fun onLastReached() = model.loadMore()

    override fun onLoadError(model: MusicSectionsModel, error: VKApiExecutionException) {}
    override fun onLoaded(model: MusicSectionsModel) {}
    override fun onLoadMoreError(model: MusicSectionsModel, error: VKApiExecutionException) {}
    override fun onMoreLoaded(model: MusicSectionsModel) {}
    override fun onSectionDataLoaded(model: Section, sectionData: Any) {}

    companion object {
        @JvmStatic
        fun create(context: Context, model: MusicSectionsModel): View = MusicSectionsContainer(context, model)

        /**
         * Adds to adapter a section drawn by a MusicSectionAdapter of its type, below a row with its
         * title (a suggestion's or notification's row is its title; query is the one searched).
         */
        fun addSection(adapter: MergedAdapter, section: Section, model: MusicSectionsModel, query: String) {
            val type = section.type
            if (type != Section.Type.SUGGESTIONS && type != Section.Type.NOTIFICATION) {
                adapter.addAdapter(ViewAdapter({ parent ->
                    LayoutInflater.from(parent.context).inflate(R.layout.music_search_section, parent, false)
                        .apply { findViewById<TextView>(R.id.title).text = section.title }
                }, 0))
            }
            val data: ArrayList<*> = when (type) {
                Section.Type.SUGGESTIONS -> arrayListOf(MusicSearchSuggestions(section.title, null).also { it.query = query })
                Section.Type.NOTIFICATION -> arrayListOf(section)
                Section.Type.ARTISTS -> ArrayList(listOfNotNull(section.artist))
                else -> section.audios ?: section.playlists ?: ArrayList<Any>()
            }
            // A single playlist is drawn as a playlists section of one.
            val sectionAdapter = MusicSectionAdapter(if (type == Section.Type.SINGLE_PLAYLIST) Section.Type.ALBUMS else type, model)
            sectionAdapter.setData(data, section)
            adapter.addAdapter(sectionAdapter)
        }
    }
}
