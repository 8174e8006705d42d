package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * Four items: a wide first item over a row of three, else two rows of two.
 */
class FlexLayoutStrategy6 : FlexLayoutStrategy8() {

    override val itemCount = 4

    override val strategy = Strategy { ratios, maxWidth, maxHeight, out ->
        Strategy.rows(ratios, if (ratios[0] > Strategy.WIDE) intArrayOf(1, 3) else intArrayOf(2, 2), maxWidth, maxHeight, out)
    }

    init {
        prepare()
    }
}
