package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * One item: as wide as the box, or as tall as it where the item is too tall.
 */
class FlexLayoutStrategy11 : FlexLayoutStrategy8() {

    override val itemCount = 1

    override val strategy = Strategy { ratios, maxWidth, maxHeight, out ->
        var width = maxWidth
        var height = Math.round(maxWidth / ratios[0])
        if (height > maxHeight) {
            height = maxHeight
            width = Math.round(maxHeight * ratios[0])
        }
        out[0].set(0, 0, width, height)
    }

    init {
        prepare()
    }
}
