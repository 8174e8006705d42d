package com.vk.extensions

import com.vk.core.util.Screen
import com.vk.lists.RecyclerPaginatedView

private const val MAX_LIST_WIDTH_DP = 640

/**
 * Fits the list to the current screen: on a screen wider than a phone's list the rows keep that
 * width, centred.
 */
fun RecyclerPaginatedView.updateForConfiguration() {
    val widthDp = resources.configuration.screenWidthDp
    val side = if (widthDp > MAX_LIST_WIDTH_DP) Screen.dp((widthDp - MAX_LIST_WIDTH_DP) / 2) else 0
    recyclerView.setPadding(side, recyclerView.paddingTop, side, recyclerView.paddingBottom)
}
