/*
 * Sets up three items in the same way with StrategyFor3, and then may rescale the adjusted result.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.SizeEntities1
import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor3

class FlexLayoutStrategy5 : FlexLayoutStrategy8() {

    override val itemCount = 3

    override val strategy: Strategy = StrategyFor3.INSTANCE

    init {
        prepare()
    }

    override fun adjustLayout(flexResult: SizeEntities1) {
        super.adjustLayout(flexResult)
        // Rescales only when the result width differs from layoutResult's height and child 0 lies
        // left of child 1. The factor is that height divided by the width, so a height of 300 and
        // a width of 600 give 0.5.
        if (flexResult.containerWidth != layoutResult.containerHeight &&
                flexResult.childrenCoordinates[0].x < flexResult.childrenCoordinates[1].x) {
            FlexLayoutStrategy2.scale(layoutResult.containerHeight.toFloat() / flexResult.containerWidth, flexResult)
        }
    }
}
