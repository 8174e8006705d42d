package com.vk.profile.a

import com.dalsaza.lite.utils.L

/** Statistics of a community's live covers: each shown, playing and hidden (with the share seen). */
object LiveCoversTracker {
    fun trackShown(source: String, groupId: Int) = L.d("live_cover shown $source $groupId")

    fun trackPlaying(source: String, groupId: Int) = L.d("live_cover playing $source $groupId")

    fun trackHidden(source: String, groupId: Int, percent: Int, sourceId: Int) = L.d("live_cover hidden $source $groupId $percent% $sourceId")
}
