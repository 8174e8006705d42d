package com.vk.catalog.video.presenter

import com.vk.catalog.core.CatalogContract
import com.vk.catalog.video.model.SectionVideo

/**
 * The presenter of one video catalog section.
 */
class VideoSectionPresenter(private val video: SectionVideo?) : CatalogContract.SectionPresenter {
    override fun getSection(): SectionVideo? = video

    override fun onStop() {}
}
