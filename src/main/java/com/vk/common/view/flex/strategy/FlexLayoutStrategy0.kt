/*
 * Handles zero items by returning a zero-size result with an empty child list, whatever the
 * arguments are.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.SizeEntities
import com.vk.common.view.flex.SizeEntities1
import java.util.Collections

class FlexLayoutStrategy0 : FlexLayoutStrategy1 {

    /**
     * Built once, so every call to layout returns this same instance.
     */
    private val emptyResult = SizeEntities1(0, 0, Collections.emptyList())

    override var itemCount = 0
        private set

    override fun layout(args: SizeEntities): SizeEntities1 {
        return emptyResult
    }
}
