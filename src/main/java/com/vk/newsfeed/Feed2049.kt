package com.vk.newsfeed

import com.vk.toggle.FeatureManager
import com.vk.toggle.Features

/** The feed's newer layout (a plain frame for its root), on when its feature toggle is. */
object Feed2049 {
    fun isEnabled() = FeatureManager.isEnabled(Features.Type.FEED_2049)
}
