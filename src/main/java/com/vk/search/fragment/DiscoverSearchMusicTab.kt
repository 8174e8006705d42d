/*
 * Function object that returns a new MusicDiscoverSearchFragment on every call.
 */
package com.vk.search.fragment

internal object DiscoverSearchMusicTab : () -> MusicDiscoverSearchFragment {
    override fun invoke(): MusicDiscoverSearchFragment {
        return MusicDiscoverSearchFragment()
    }
}
