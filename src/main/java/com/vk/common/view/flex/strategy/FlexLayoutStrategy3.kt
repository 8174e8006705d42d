package com.vk.common.view.flex.strategy

/**
 * A set of strategies, one for each item count up to maxItemCount.
 */
interface FlexLayoutStrategy3 {
    val maxItemCount: Int
}
