/*
 * Builds navigation arguments for VideoSectionFragment and picks its layout by how the fragment is
 * addressed.
 */
package com.vk.catalog.video.b

import com.vk.catalog.video.R
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

class VideoSectionFragmentBuilder : Navigator(VideoSectionFragment::class.java) {
    fun setSectionId(sectionId: String): VideoSectionFragmentBuilder {
        args.putString(NavigatorKeys.ID, sectionId)
        args.putInt(NavigatorKeys.LAYOUT, R.layout.catalog_section_fragment)
        return this
    }

    /**
     * Overwrites the layout stored by setSectionId, so whichever of the two setters runs last
     * decides the layout.
     */
    fun setBlockIndex(blockIndex: Int): VideoSectionFragmentBuilder {
        args.putInt(NavigatorKeys.INDEX, blockIndex)
        args.putInt(NavigatorKeys.LAYOUT, R.layout.catalog_block_fragment)
        return this
    }
}
