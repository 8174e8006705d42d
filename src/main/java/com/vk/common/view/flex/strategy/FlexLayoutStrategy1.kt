package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.SizeEntities
import com.vk.common.view.flex.SizeEntities1

/**
 * Lays out a fixed number of items.
 */
interface FlexLayoutStrategy1 {
    val itemCount: Int
    fun layout(args: SizeEntities): SizeEntities1
}
