/*
 * Holds the loaded catalogue sections and the token of the next page. reload replaces the list
 * with the first page, and loadMore appends the page the token names. Both deliver on the main
 * thread, then notify each listener. activate starts the first load only while the list is empty,
 * deactivate cancels any request in flight, and saveState and restoreState carry the sections and
 * the token through a Bundle.
 */
package com.vk.music.sections

import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicSearchSuggestions
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads catalogue sections through requester, 10 at a time; with loadOnActivate the first page
 * loads when the model is activated. Listeners hear each change on the main thread.
 */
class MusicSectionsModelImpl(
    private val requester: MusicSectionsRequester3,
    private val refer: PlayerRefer,
    private val loadOnActivate: Boolean
) : MusicSectionsModel {

    /**
     * Copy-on-write, so a listener may remove itself while being notified; addIfAbsent keeps one
     * entry per listener.
     */
    private val listeners = CopyOnWriteArrayList<MusicSectionsModel.SectionsListener>()
    /**
     * The sections getter hands out this very list, so it is refilled in place rather than
     * replaced.
     */
    private val loaded = ArrayList<Section>()
    /**
     * Null means no further page; an empty token in a response is stored as null.
     */
    private var nextFrom: String? = null
    /**
     * Set while a request is in flight; loadMore does nothing until it is cleared again.
     */
    private var request: Disposable? = null

    override val sections: ArrayList<Section>
        get() = loaded

    override fun addListener(listener: MusicSectionsModel.SectionsListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: MusicSectionsModel.SectionsListener) {
        listeners.remove(listener)
    }

    override fun reload() {
        // Cancels an earlier load so its result cannot land after this one.
        request?.dispose()
        request = requester.requestSections(refer, null, PAGE).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            request = null
            loaded.clear()
            loaded.addAll(list)
            nextFrom = list.nextFrom?.takeIf { it.isNotEmpty() }
            listeners.forEach { it.onSectionsChanged(); it.onLoaded(this) }
        }, { e ->
            request = null
            // Errors of other types clear the request but reach no listener.
            if (e is VKApiExecutionException) listeners.forEach { it.onLoadError(this, e) }
        })
    }

    override fun loadMore() {
        val from = nextFrom ?: return
        if (request != null) return
        request = requester.requestSections(refer, from, PAGE).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            request = null
            loaded.addAll(list)
            nextFrom = list.nextFrom?.takeIf { it.isNotEmpty() }
            listeners.forEach { it.onSectionsChanged(); it.onMoreLoaded(this) }
        }, { e ->
            request = null
            if (e is VKApiExecutionException) listeners.forEach { it.onLoadMoreError(this, e) }
        })
    }

    /** Who opens a suggestion's query (the search screen); none ignores it. */
    var suggestionOpener: ((MusicSearchSuggestions) -> Unit)? = null

    override fun openSuggestion(suggestion: MusicSearchSuggestions) {
        suggestionOpener?.invoke(suggestion)
    }

    override fun activate() {
        // A list that is already filled, such as one restored from a Bundle, is not fetched again.
        if (loadOnActivate && loaded.isEmpty()) reload()
    }

    override fun deactivate() {
        request?.dispose()
        request = null
    }

    override fun restoreState(bundle: Bundle) {
        bundle.getParcelable<MusicSectionsModelDataContainer>("sections")?.sections?.let {
            loaded.clear()
            loaded.addAll(it)
        }
        // Overwritten even when the key is absent, which leaves null and so ends paging.
        nextFrom = bundle.getString("next_from")
    }

    override fun saveState() = Bundle().apply {
        putParcelable("sections", MusicSectionsModelDataContainer(ArrayList(loaded), null))
        putString("next_from", nextFrom)
    }

    private companion object {
        const val PAGE = 10
    }
}
