/*
 * Row holder that shows one search suggestion as a clickable text line in a music section. bind
 * draws the suggestion text, highlighted against its query when the query is present. A tap passes
 * the bound suggestion to the listener given at construction.
 */
package com.vk.music.sections.types

import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.TextViewExt
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.music.ui.common.MusicViewHolder
import com.vk.music.utils.MusicFormatter
import com.dalsaza.lite.R

class MusicSectionSuggestionHolder(
    group: ViewGroup, private val musicClickListener: (suggestion: MusicSearchSuggestions) -> Unit
) : MusicViewHolder<MusicSearchSuggestions>(R.layout.music_section_suggestion, group) {

    init {
        (itemView as? TextView)?.apply {
            TextViewExt.setTintedDrawable(this, 2131232110, 2131099672)
            setOnClickListener {
                // Taps are ignored while the holder has no item.
                item?.let(musicClickListener)
            }
        }
    }

    override fun bind(item: MusicSearchSuggestions) {
        bindSuggestion(item)
    }

    protected fun bindSuggestion(suggestion: MusicSearchSuggestions) {
        // An empty query shows the plain text; otherwise the text and the query go through
        // MusicFormatter.highlight.
        val sb = if (suggestion.query.isEmpty()) {
            suggestion.text
        } else {
            MusicFormatter.highlight(
                itemView.context,
                suggestion.text,
                suggestion.query,
                2130969809
            )
        }
        (itemView as? TextView)?.text = sb
    }

}
