package com.vk.common.view.flex

/**
 * A FlexLayout as its owners see it (FlexLayout.getHost()).
 */
interface FlexLayoutHost {
    val state: FlexLayoutState?
    fun updateLayout(columnWidth: Int, rowHeight: Int, verticalGap: Float, containerHeight: Float)
}
