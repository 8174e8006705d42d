/*
 * Fits the music search into the tabbed search. Its own toolbar and query field are hidden,
 * because the host's search field drives it. A query is trimmed and handed to the model, and then
 * the sections are reloaded.
 */
package com.vk.search.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dalsaza.lite.R
import com.vk.music.search.MusicSearchFragment
import com.vk.search.SearchPage

/** The music page of the tabbed search: the music search's sections for the search field's query. */
class MusicDiscoverSearchFragment : MusicSearchFragment(), SearchPage {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        (view.findViewById<View>(R.id.music_search_query).parent as View).visibility = View.GONE
    }

    override fun setSearchQuery(query: String?) {
        // A null query becomes empty before trimming, so the model always gets a string.
        model.search(query.orEmpty().trim())
        model.sectionsModel.reload()
    }

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.list)?.scrollToPosition(0)
    }
}
