package com.vk.mentions

/**
 * The list of people to mention that MentionsEditTextHelper shows while a mention is typed.
 */
interface MentionSuggestViewer {
    fun showSuggestions(query: String)

    fun hideSuggestions()

    fun selectMention(ownerId: Int)
}
