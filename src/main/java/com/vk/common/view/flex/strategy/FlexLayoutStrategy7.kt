package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * Five to ten items: a row of two, then rows of three (a last row of one borrows one from the row
 * before it: 2, 3, 2, 2 for nine).
 */
class FlexLayoutStrategy7(override val itemCount: Int) : FlexLayoutStrategy8() {

    private val rowSizes = ArrayList<Int>().apply {
        add(2)
        var left = itemCount - 2
        while (left > 0) {
            add(minOf(3, left))
            left -= 3
        }
        if (last() == 1) {
            this[size - 1] = 2
            this[size - 2] = 2
        }
    }.toIntArray()

    override val strategy = Strategy { ratios, maxWidth, maxHeight, out ->
        Strategy.rows(ratios, rowSizes, maxWidth, maxHeight, out)
    }

    init {
        prepare()
    }
}
