/*
 * Specializes the generic catalog screen for video. It sets the search hint, builds the video
 * search view and presenter, loads search results through VideoSearchSection, and opens section
 * pages through VideoSectionFragmentBuilder.
 */
package com.vk.catalog.video.b

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog.core.CatalogContract
import com.vk.catalog.core.ui.CatalogFragment
import com.vk.catalog.core.util.CatalogStateCache
import com.vk.catalog.video.R
import com.vk.catalog.video.api.VideoSearchSection
import com.vk.catalog.video.view.VideoSearchView
import com.vk.catalog.video.presenter.VideoCatalogPresenter
import com.vk.core.fragments.FragmentImpl
import com.vk.lists.RecyclerPaginatedView

class VideoCatalogFragment : CatalogFragment() {

    /**
     * The hint is set only after super.onCreateView has built the base view that holds the search
     * input.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val res = super.onCreateView(inflater, container, savedInstanceState)
        getSearchInput().setHint(R.string.video_search_hint)
        return res
    }

    /**
     * The presenter from getPresenter is cast to CatalogPageContract, so it must implement that
     * interface or the cast throws.
     */
    override fun createSearchView(view: RecyclerPaginatedView, searchPresenter: CatalogContract.SearchPresenter): CatalogContract.CatalogSearchContract {
        return VideoSearchView(view, getSearchInput(), getSearchContainer() as View, getAppBar(), getToolbar(), getTabs(), getPager(), getErrorView(),
                getPresenter() as CatalogContract.CatalogPageContract, searchPresenter)
    }

    override fun loadSearch(query: String, startFrom: String?) = VideoSearchSection(query, startFrom).toUiObservable()

    override fun createPresenter(s: CatalogStateCache): VideoCatalogPresenter {
        return VideoCatalogPresenter(this, s)
    }

    /**
     * Section pages get the section layout that setSectionId stores.
     */
    override fun createSectionFragment(sectionId: String): FragmentImpl {
        return VideoSectionFragmentBuilder().setSectionId(sectionId).createFragment()
    }
}
