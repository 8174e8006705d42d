package com.vk.music.model

import com.vk.music.engine.ActiveModel

/** The queries searched before and the query the catalogue suggests. */
interface MusicSearchSuggestionModel : ActiveModel {
    fun addQuery(query: String)

    fun setSuggestedQuery(query: String)
}
