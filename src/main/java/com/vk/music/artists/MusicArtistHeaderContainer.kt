/*
 * Builds an app bar from the inflated header layout and keeps its name and Play button in step
 * with the sections model it listens to. The listener is registered only while the view is
 * attached to a window. Each attach reads the sections again, so changes made while detached still
 * show. Both the name and Play come from the first section that carries an artist; until one
 * exists, the name shows no text and Play is disabled.
 */
package com.vk.music.artists

import android.annotation.SuppressLint
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import com.vk.music.sections.MusicSectionsModel

/**
 * The artist page's header, scrolled away with the sections: a toolbar (back, share), the name of
 * the artist of the model's artist section and Play, which plays the artist's snippet. The tablet
 * flag is the page's; the header is drawn the same on both.
 */
@SuppressLint("ViewConstructor")
class MusicArtistHeaderContainer(impl: FragmentImpl, private val model: MusicSectionsModel, isTablet: Boolean) :
    AppBarLayout(impl.requireContext()), MusicSectionsModel.SectionsListener {

    private val name: TextView
    private val play: View

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.music_artist_header, this, false)
        // The scroll flag lets the whole header scroll off as the sections below it scroll.
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { scrollFlags = LayoutParams.SCROLL_FLAG_SCROLL })
        val toolbar = content.findViewById<Toolbar>(R.id.music_artist_header_toolbar)
        ViewUtils.setNavigationIcon(toolbar, R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateUp(impl) }
        toolbar.menu.add(0, R.id.music_playlist_share, 0, R.string.share_button)
            .setOnMenuItemClickListener(ShareItemClickListener(toolbar, this, impl))
        name = content.findViewById(R.id.title)
        play = content.findViewById(R.id.play_button)
        // Play does nothing while no section has an artist; otherwise it loads that artist's
        // snippet under the artist refer.
        play.setOnClickListener { artist()?.let { MusicArtistSnippetHelper.loadArtistSnippet(it.id, PlayerRefer.ARTIST) } }
        onSectionsChanged()
    }

    /**
     * Scans the sections in order and returns the first non-null artist, or null: sections [A with
     * no artist, B with artist X] give X.
     */
    private fun artist() = model.sections.firstNotNullOfOrNull { it.artist }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.addListener(this)
        onSectionsChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.removeListener(this)
    }

    override fun onSectionsChanged() {
        name.text = artist()?.name
        play.isEnabled = artist() != null
    }

    /**
     * Only the sections list matters to the header, so load and section-data events are ignored.
     */
    override fun onLoadError(model: MusicSectionsModel, error: VKApiExecutionException) {}
    override fun onLoaded(model: MusicSectionsModel) {}
    override fun onLoadMoreError(model: MusicSectionsModel, error: VKApiExecutionException) {}
    override fun onMoreLoaded(model: MusicSectionsModel) {}
    override fun onSectionDataLoaded(model: Section, sectionData: Any) {}

    companion object {
        @JvmStatic
        fun getModel(container: MusicArtistHeaderContainer) = container.model
    }
}
