/*
 * Turns a poster background into a preview item with its id, color and image list; the last
 * argument is true exactly when the background has no source.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.posting.dto.PosterPreviewItem

internal class PosterPostingPresenterOnSettingsLoaded3 private constructor() : Function1<PosterBackground, PosterPreviewItem> {
    override fun invoke(background: PosterBackground): PosterPreviewItem {
        return PosterPreviewItem(
            background.id,
            background.color,
            background.image?.images,
            background.source == null
        )
    }

    companion object {
        val INSTANCE = PosterPostingPresenterOnSettingsLoaded3()
    }
}
