/*
 * Maps a FaveGetResult into FavesWithPages, passing null as the second constructor argument.
 */
package com.vk.fave

import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FavesWithPages

internal class ResultToPagesMapper : io.reactivex.functions.Function<FaveGetResult, FavesWithPages> {
    override fun apply(t: FaveGetResult): FavesWithPages {
        return FavesWithPages(t, null)
    }
}
