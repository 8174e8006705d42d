package com.vk.music.sections

import com.dalsaza.lite.data.VKList
import com.vk.dto.music.Section
import com.vk.music.a.MusicStatsRefer
import io.reactivex.Observable

/** Loads a page of music catalogue sections: count sections from startFrom (the first page for null). */
interface MusicSectionsRequester3 {
    fun requestSections(refer: MusicStatsRefer, startFrom: String?, count: Int): Observable<VKList<Section>>
}
