/*
 * Builds the page presenter with a private Loader, which the base class also gets as the page's
 * CatalogLifecycle. init points the loader back at the presenter. onPageShown, refresh and the
 * connectivity receiver call reload. On success onLoaded replaces the map of section presenters
 * and shows the sections; on failure the view shows its error.
 */
package com.vk.catalog.video.presenter

import com.dalsaza.lite.utils.L
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.events.TypedCatalogEvent
import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.core.presenter.CatalogPresenter
import com.vk.catalog.core.util.CatalogStateCache
import com.vk.catalog.video.api.VideoGetCatalog
import com.vk.catalog.video.b.VideoSectionPresenterMapper
import com.vk.catalog.video.model.SectionVideo
import io.reactivex.disposables.Disposable

/**
 * The video catalog's presenter: loads the sections (video.getCatalog) and gives each a presenter.
 */
class VideoCatalogPresenter private constructor(view: CatalogContract.CatalogView, cache: CatalogStateCache?, private val loader: Loader)
    : CatalogPresenter<SectionVideo, BlockLayout>(view, cache, loader) {

    constructor(view: CatalogContract.CatalogView, cache: CatalogStateCache?) : this(view, cache, Loader())

    init {
        // Runs after the base constructor. presenter is lateinit, so the loader must not call back
        // before this line.
        loader.presenter = this
    }

    override fun createSectionPresenter(section: SectionVideo): CatalogContract.SectionPresenter = VideoSectionPresenterMapper.apply(section)

    /** Nothing loaded yet (or dropped on stop): load, and the sections come when it answers. */
    override fun onPageShown(): Boolean {
        // Any section presenter already in the map means the page has content, and nothing is
        // requested.
        if (getSectionPresenterMap().isNotEmpty()) return false
        loader.reload(false)
        return true
    }

    override fun refresh() {
        loader.reload(true)
    }

    private fun onLoaded(sections: List<SectionVideo>) {
        val map = getSectionPresenterMap()
        // Cleared first, so ids from an earlier load that are missing from this one leave no
        // presenter behind.
        map.clear()
        for (section in sections) {
            map[section.id] = createSectionPresenter(section)
        }
        getView().showSections(sections)
    }

    /** Runs the catalog request; one at a time. */
    private class Loader : CatalogContract.CatalogLifecycle {
        lateinit var presenter: VideoCatalogPresenter
        private var request: Disposable? = null

        override fun onStart() {}

        override fun onStop() {
            // A disposed request never calls back. Setting it to null lets the next reload(false)
            // start a new request.
            request?.dispose()
            request = null
        }

        override fun reload(force: Boolean) {
            // reload(false) while a request runs returns at once; reload(true) disposes the
            // running request and starts another.
            if (request != null && !force) return
            request?.dispose()
            request = VideoGetCatalog().toUiObservable().subscribe({
                // Cleared before onLoaded, so a reload started from within it begins a new
                // request.
                request = null
                presenter.onLoaded(it)
            }, {
                request = null
                L.e(it, "video catalog")
                presenter.getView().showError()
            })
        }

        override fun sendEvent(event: TypedCatalogEvent<*>) {
            // Events are only logged; none changes the catalog.
            L.d("video catalog event", event.type)
        }
    }
}
