/*
 * Links a music search query to a sections model, a suggestion history and a player model, and
 * passes their changes on to search observers. search only stores the query in the requester and
 * marks a load as pending. On the next sections change the query is added to the history once, and
 * observers hear of it through ClearObserver. Suggestion data feeds its start position back into
 * the requester and its suggested query out through SuggestionsObserver. saveState and
 * restoreState round-trip the query, the force-open flag and both sub-models.
 */
package com.vk.music.search

import android.content.Context
import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import com.vk.music.engine.ObservableModel
import com.vk.music.model.MusicSearchSuggestionModel
import com.vk.music.model.MusicSearchSuggestionModelImpl
import com.vk.music.model.PlayerModelImpl
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.sections.MusicSectionsModelImpl
import com.vk.music.sections.MusicSectionsRequester2
import com.dalsaza.lite.utils.ModelHelper

class MusicSearchModelImpl(query: String = "",
                         forceOpenResults: Boolean = false,
                         refer: PlayerRefer = PlayerRefer.SEARCH)
    : ObservableModel<MusicSearchModel.SearchObserver>(), MusicSearchModel {

    /**
     * The sections model reads this requester, and query reads and writes its query, so the two
     * share one query.
     */
    private val requester = MusicSectionsRequester2()
    private var playerModel = PlayerModelImpl()
    val sectionsModel = MusicSectionsModelImpl(requester, refer, true)
    val suggestionModel : MusicSearchSuggestionModel =
        MusicSearchSuggestionModelImpl(AppContextHolder.context.getSharedPreferences("music_search", Context.MODE_PRIVATE))

    private var forceOpenResults = forceOpenResults
    /**
     * True from a search until the next sections change, which then records the query in history.
     */
    private var loading = false

    init { search(query) }

    override fun search(query: String) {
        loading = true
        requester.query = query
    }

    /**
     * Keys match saveState, and the query is restored before the sub-models' states.
     */
    override fun restoreState(state: Bundle) {
        forceOpenResults = state.getBoolean("forceOpenResults", false)
        requester.query = state.getString("query", "")
        ModelHelper.restoreStates(state, sectionsModel, suggestionModel)
    }

    val isForceOpenResults : Boolean
        get() = forceOpenResults

    override val query: String
        get() = requester.query

    override fun saveState(): Bundle {
        return Bundle().apply {
            putBoolean("forceOpenResults", forceOpenResults)
            putString("query", requester.query)
            ModelHelper.saveStates(this, sectionsModel, suggestionModel)
        }
    }

    /**
     * Each observer added also attaches the sections listener, and each observer removed detaches
     * it.
     */
    override fun addObserver(observer: MusicSearchModel.SearchObserver) {
        super.addObserver(observer)
        sectionsModel.addListener(sectionsListener)
    }

    override fun removeObserver(observer: MusicSearchModel.SearchObserver) {
        super.removeObserver(observer)
        sectionsModel.removeListener(sectionsListener)
    }

    override fun release() { playerModel.deactivate() }

    /**
     * The player and sections models start only after the base model is active.
     */
    override fun activate() {
        super.activate()
        ModelHelper.startAll(playerModel, sectionsModel)
    }

    private val sectionsListener =
        object : MusicSectionsModel.SectionsListener
        {
            override fun onSectionsChanged() {
                with(this@MusicSearchModelImpl){
                    // The query is recorded once per search, however many later changes arrive.
                    if(loading) {
                        loading = false
                        suggestionModel.addQuery(this.query)
                    }
                    notifyObservers(ClearObserver)
                }

            }

            // Load results and errors reach observers only as section changes or suggestions.
            override fun onLoadError(model: MusicSectionsModel, error: VKApiExecutionException) { }
            override fun onLoaded(model: MusicSectionsModel) { }
            override fun onLoadMoreError(model: MusicSectionsModel, error: VKApiExecutionException) { }
            override fun onMoreLoaded(model: MusicSectionsModel) { }
            override fun onSectionDataLoaded(model: Section, sectionData: Any) {
                if (model.type === Section.Type.SUGGESTIONS) {
                    if (sectionData is MusicSearchSuggestions) {
                        val queryToSuggest = sectionData.suggestedQuery()
                        // The suggestion's start position goes back into the requester, and the
                        // suggested query is stored only when no search is pending.
                        requester.setStartFrom(sectionData.startFrom())
                        if(!loading) {
                            suggestionModel.setSuggestedQuery(queryToSuggest)
                        }

                        notifyObservers(SuggestionsObserver(queryToSuggest))
                    }
                }
            }

        }

    companion object

}
