/*
 * Wraps each SectionVideo in a new VideoSectionPresenter, as an RxJava Function that map operators
 * can use.
 */
package com.vk.catalog.video.b

import com.vk.catalog.video.model.SectionVideo
import com.vk.catalog.video.presenter.VideoSectionPresenter
import io.reactivex.functions.Function

internal object VideoSectionPresenterMapper : Function<SectionVideo, VideoSectionPresenter> {
    override fun apply(video: SectionVideo): VideoSectionPresenter {
        return VideoSectionPresenter(video)
    }
}
