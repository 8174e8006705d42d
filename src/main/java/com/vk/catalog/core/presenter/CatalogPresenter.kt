/*
 * Keeps one child presenter per catalog section, keyed by section id in insertion order, and hands
 * their sections to a CatalogView. Child presenters come from createSectionPresenter, either for
 * each cached section at construction or through the map that subclasses reach with
 * getSectionPresenterMap. onStart forwards to the optional lifecycle and shows the sections unless
 * onPageShown reports true, while onStop stops and drops every child. A single connectivity
 * receiver is registered and unregistered on the view's activity.
 */
package com.vk.catalog.core.presenter

import android.content.IntentFilter
import com.vk.catalog.core.CatalogContract.CatalogLifecycle
import com.vk.catalog.core.CatalogContract.CatalogPageContract
import com.vk.catalog.core.CatalogContract.CatalogView
import com.vk.catalog.core.CatalogContract.SectionPresenter
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.Section
import com.vk.catalog.core.util.CatalogStateCache

/**
 * Базовый презентер каталога с разделами.
 *
 * Хранит дочерние презентеры разделов и передает разделы во View [CatalogView].
 *
 * Если передан [cache], презентеры разделов создаются для сохраненных в нем разделов.
 */
abstract class CatalogPresenter<S : Section<B>, B : Block>(
        private val view: CatalogView,
        cache: CatalogStateCache?,
        private val lifecycle: CatalogLifecycle?
) : CatalogPageContract {

    /**
     * Insertion order here is the order in which sections are shown; putting an existing id again
     * keeps its first position.
     */
    private val sectionPresenters: LinkedHashMap<String, SectionPresenter> = linkedMapOf()

    private var active = false

    init {
        if (cache != null) {
            for (section in cache.sections) {
                @Suppress("UNCHECKED_CAST")
                sectionPresenters[section.id] = createSectionPresenter(section as S)
            }
        }
    }

    private fun pushSectionsToView() {
        if (sectionPresenters.isNotEmpty()) {
            // Presenters without a section are skipped, and an empty map sends nothing to the
            // view.
            val sections: List<Section<*>> = sectionPresenters.values.mapNotNull { it.section }
            view.showSections(sections)
        }
    }

    protected abstract fun createSectionPresenter(section: S): SectionPresenter

    /**
     * Возвращает дочерний презентер раздела с идентификатором [sectionId].
     */
    override fun getSectionPresenter(sectionId: String): SectionPresenter? {
        return sectionPresenters[sectionId]
    }

    /**
     * Получение списка дочерних презентеров.
     */
    @Suppress("unused")
    override fun getSectionPresenters(): List<SectionPresenter> {
        return sectionPresenters.values.toList()
    }

    override fun getLifecycle(): CatalogLifecycle? {
        return lifecycle
    }

    override fun onStart() {
        active = true
        lifecycle?.onStart()

        // When onPageShown returns true, the stored sections are not pushed here.
        if (!onPageShown()) {
            pushSectionsToView()
        }
    }

    override fun onStop() {
        active = false

        lifecycle?.onStop()

        for ((_, value) in sectionPresenters.entries) {
            value.onStop()
        }

        // After this, getSectionPresenter returns null for every id until the map is filled again.
        sectionPresenters.clear()
    }

    /**
     * The same instance is passed to both register and unregister, so the pair refers to one
     * receiver; with no activity, both calls do nothing.
     */
    private val receiver = ConnectivityReceiver(this)

    override fun unregisterConnectivityReceiver() {
        view.activity?.unregisterReceiver(receiver)
    }

    override fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE") }
        view.activity?.registerReceiver(receiver, intentFilter)
    }

    protected fun getSectionPresenterMap(): LinkedHashMap<String, SectionPresenter> {
        return sectionPresenters
    }

    protected fun getView(): CatalogView {
        return view
    }
}
