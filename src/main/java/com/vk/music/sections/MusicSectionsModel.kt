package com.vk.music.sections

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.dto.music.Section
import com.vk.music.engine.ActiveModel

/** Music catalogue sections, loaded page by page. */
interface MusicSectionsModel : ActiveModel {

    interface SectionsListener {
        fun onSectionsChanged()
        fun onLoadError(model: MusicSectionsModel, error: VKApiExecutionException)
        fun onLoaded(model: MusicSectionsModel)
        fun onLoadMoreError(model: MusicSectionsModel, error: VKApiExecutionException)
        fun onMoreLoaded(model: MusicSectionsModel)
        fun onSectionDataLoaded(model: Section, sectionData: Any)
    }

    val sections: ArrayList<Section>

    fun addListener(listener: SectionsListener)

    fun removeListener(listener: SectionsListener)

    /** Loads the first page again. */
    fun reload()

    /** Loads the page after the loaded ones, if there is one. */
    fun loadMore()

    /** Opens what a suggestions section's row suggests (its query). */
    fun openSuggestion(suggestion: MusicSearchSuggestions)
}
