/*
 * Configures the base layout for two items with StrategyFor2. prepare runs in init, after both
 * overridden values have been set.
 */
package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor2

class FlexLayoutStrategy4 : FlexLayoutStrategy8() {

    override val itemCount = 2

    override val strategy: Strategy = StrategyFor2.INSTANCE

    init {
        prepare()
    }
}
